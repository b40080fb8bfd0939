/*
 * Drives the login screen. It reads the mobile number from its View, runs the login on the
 * background executor and posts the outcome back through the UI executor. endLogin is submitted
 * before the error or success callback.
 */
package ae.evdatro.android.saladin.presenter;

import ae.evdatro.android.saladin.domain.repo.UserSessionRemoteRepo;
import ae.evdatro.android.saladin.domain.service.ApplicationService;
import ae.evdatro.android.saladin.domain.value.User;

import com.evdatro.android.env.Env;
import com.evdatro.android.fullsdk.domain.value.Mobile;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.network.domain.value.CGSRoot;
import com.evdatro.android.unbreakable.Result;

public class LoginPresenter {
  private View view;
  private ApplicationService model;

  public LoginPresenter(View view) {
    // model and view are assigned only when a current server environment is found; otherwise both
    // stay null, so login needs that environment to exist.
    Env.findCurrentServerEnv().rightValue().foreach(env -> {
      model = new ApplicationService(new UserSessionRemoteRepo(CGSRoot.with(env.apiRoot)));
      this.view = view;
    });
  }

  public void login() {
    view.startLogin();
    // The mobile is read on the calling thread before the background task starts, so the task
    // never calls back into the View directly.
    Mobile mobile = view.getMobile();
    BackendExecutor.submit(() -> {
      Result<ModelError, User> result = model.login(mobile);
      UIExecutor.submit(view::endLogin);
      result.leftValue().foreach(e -> UIExecutor.submit(() -> view.showBizError(e)));
      result.rightValue().foreach(user -> UIExecutor.submit(() -> {
        view.showLoginSuccess(user);
      }));
    });
  }

  public interface View {
    Mobile getMobile();

    void startLogin();

    void endLogin();

    void showBizError(ModelError e);

    void showLoginSuccess(User user);
  }

}
