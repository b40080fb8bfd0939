/*
 * Queries a card's binding status for its View. showLoading is posted to the UI executor and the
 * query runs on the background executor through ApplicationService. After that, dismissLoading is
 * submitted, followed by onQueryBindCardStatus for a right value or showBizError for a left one.
 */
package com.evdatro.android.cashdesk.presenter;

import com.evdatro.android.cashdesk.domain.repo.impl.request.bindcard.BindCardId;
import com.evdatro.android.cashdesk.domain.repo.impl.response.BindCardStatus;
import com.evdatro.android.cashdesk.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.unbreakable.Result;

public class BindCardResultPresenter {
   private final View view;
   private final ApplicationService model;

   public BindCardResultPresenter(View view) {
      model = new ApplicationService();
      this.view = view;
   }


   public interface View {

      void showLoading();

      void dismissLoading();

      void showBizError(ModelError e);

      void onQueryBindCardStatus(BindCardStatus data);
   }

   public void queryBindCardStatus(BindCardId id) {
      UIExecutor.submit(() -> {
         view.showLoading();
      });
      // The model call runs off the UI thread, and every View method is handed back through
      // UIExecutor.
      BackendExecutor.submit(() -> {
         Result<ModelError, BindCardStatus> result = model.queryBindCardStatus(id);
         UIExecutor.submit(() -> {
            view.dismissLoading();
         });

         result.rightValue().foreach(data -> {
            UIExecutor.submit(() -> {
               view.onQueryBindCardStatus(data);
            });
         });

         result.leftValue().foreach(e -> {
            UIExecutor.submit(() -> {
               view.showBizError(e);
            });

         });


      });
   }


}
