/*
 * Sets up the marketing module: init queues a task on the backend executor that checks the context
 * for null and stores a new ApplicationService in a static field.
 */
package com.evdatro.android.marketing;

import android.app.Application;

import com.evdatro.android.marketing.domain.service.ApplicationService;
import com.evdatro.android.modeling.domain.service.BackendExecutor;

import java.util.Objects;

public class Marketing {
    private static ApplicationService module;
    private static boolean facebookInitialize = false;

    public static void init(final Application context) {
        BackendExecutor.submit(() -> {
            if (!facebookInitialize) {
                Objects.requireNonNull(context, "context can't be null");
                module = new ApplicationService(context);
            }
        });
    }
}
