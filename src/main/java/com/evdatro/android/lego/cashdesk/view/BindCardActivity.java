/*
 * A card-binding screen that adds nothing of its own and runs entirely on BaseBindCardActivity's
 * behavior.
 */
package com.evdatro.android.lego.cashdesk.view;

public class BindCardActivity extends BaseBindCardActivity {

}
