/*
 * Shows the route cards from the "bindCardSuccessBean" Parcelable argument in a two-column grid.
 * Tapping a card stops the host activity's automatic close and passes that card's target to
 * CapCtrl.processData. The inflated root view is kept and reused when the fragment's view is
 * created again.
 */
package com.evdatro.android.lego.cashdesk.view.bindcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.lego.cashdesk.view.BindCardResultActivity;
import com.evdatro.android.lego.cashdesk.view.R;
import com.evdatro.android.widget.recyclerview.decoration.GridSpacingItemDecoration;

/**
 * 工具箱
 */
public class BindCardToolkitFragment extends Fragment {
    private RecyclerView recycler;
    View rootView;
    BindCardResultActivity.BindCardSuccessBean bindCardSuccessBean;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is reused across onCreateView calls, but initView still runs every time
        // and sets a fresh adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bind_card_toolkit, container, false);
        }
        // The argument must hold the bean, because initView reads route_card from it directly.
        if(getArguments()!=null){
            bindCardSuccessBean = getArguments().getParcelable("bindCardSuccessBean");
        }
        initView();
        return rootView;
    }

    private void initView() {
        recycler = rootView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        int space = getContext().getResources().getDimensionPixelSize(R.dimen.dimens_8dp);
        // Because the root view is reused, this check keeps a second spacing decoration from being
        // stacked onto the same grid.
        if (recycler.getItemDecorationCount() == 0) {
            // Two columns with the same 8dp gap both across and down, matching the grid span
            // above.
            recycler.addItemDecoration(new GridSpacingItemDecoration(2, space, space));
        }
        BindCardToolkitAdapter adapter = new BindCardToolkitAdapter(getContext(), bindCardSuccessBean.route_card);
        // The host must be a BindCardResultActivity for the cast. The tap position indexes the
        // same route_card list the adapter was built from.
        adapter.setOnItemClickListner((view, position) -> {
            ((BindCardResultActivity)getActivity()).cancelAutoFinish();
            CapCtrl.processData(bindCardSuccessBean.route_card.get(position).target);
        });
        recycler.setAdapter(adapter);
    }
}
