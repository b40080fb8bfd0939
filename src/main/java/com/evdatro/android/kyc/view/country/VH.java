/*
 * Holds the name TextView of a country row, looked up once when the holder is created so that each
 * bind only sets its text.
 */
package com.evdatro.android.kyc.view.country;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.kyc.view.R;

class VH extends RecyclerView.ViewHolder
{
    TextView tvName;
    ImageView ivFlag;
    TextView tvCode;

    VH(View itemView)
    {
        super(itemView);
        tvName = (TextView)itemView.findViewById(R.id._kyc_tv_name);
    }
}
