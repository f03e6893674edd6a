// Stand-in for the Firebase Auth sign-in service: one instance per app, with the app (a), the
// backend (e) and the tenant id (i). The backend sends nothing and answers with a finished Task.
package com.google.firebase.auth;

import authflow.ActionOptions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new HashMap<>();

    public final FirebaseApp a;
    public Backend e = new Backend();
    public String i;

    private FirebaseAuth(FirebaseApp app) {
        this.a = app;
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCES.computeIfAbsent(app, FirebaseAuth::new);
    }

    public static class Backend {
        public Task zza(FirebaseApp app, ActionOptions options, String uid) {
            return Tasks.forResult(null);
        }
    }
}
