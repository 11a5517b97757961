// Stand-in for Firebase Auth (Firebase Auth is not served): keeps the accounts created in this
// process; creating an account signs it in, signing in checks the password, a reset mail is
// accepted only for a known address. Results come as gms Tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Accounts, passwords and the signed-in user live only in this object's maps and fields for the
 * life of the process, unlike Firebase Auth, which keeps them on its server and restores the
 * signed-in user after a restart; getInstance here also needs no initialized FirebaseApp.
 */
public class FirebaseAuth {
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        if (!isEmail(email)) {
            source.setException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        } else if (password == null || password.length() < 6) {
            source.setException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"));
        } else if (users.containsKey(email)) {
            source.setException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        } else {
            // The 28-character uid is drawn locally from random letters and digits, where Firebase
            // Auth gets the uid from its server.
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 28; i++) {
                uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
            }
            FirebaseUser user = new FirebaseUser(uid.toString(), email);
            users.put(email, user);
            passwords.put(email, password);
            source.setResult(signedIn(user));
        }
        return source.getTask();
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        FirebaseUser user = users.get(email);
        if (user == null) {
            source.setException(noUser());
        } else if (!passwords.get(email).equals(password)) {
            source.setException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."));
        } else {
            source.setResult(signedIn(user));
        }
        return source.getTask();
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        if (!isEmail(email)) {
            source.setException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        } else if (!users.containsKey(email)) {
            source.setException(noUser());
        } else {
            // No mail server here: the request is accepted for the known address.
            source.setResult(null);
        }
        return source.getTask();
    }

    private AuthResult signedIn(final FirebaseUser user) {
        currentUser = user;
        return new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        };
    }

    private static FirebaseAuthException noUser() {
        return new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    private static boolean isEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }
}
