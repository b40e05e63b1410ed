// Stand-in for rxpermissions2 (com.tbruyelle.rxpermissions2.RxPermissions): asks the platform for
// runtime permissions through a headless fragment added to the given activity or fragment, and emits
// the answer as an rxjava 2 Observable (on the main thread, where the platform answers).
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * Asks for the permissions not granted yet and emits one Permission for all of them: granted only
     * if every one is.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return request(permissions);
            }
        }).toList().toObservable().map(new Function<List<Permission>, Permission>() {
            @Override
            public Permission apply(List<Permission> list) {
                return Permission.combine(list);
            }
        });
    }

    private Observable<Permission> request(String[] permissions) {
        Context context = activity != null ? activity : fragment.requireContext();
        List<Observable<Permission>> answers = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        RxPermissionsFragment asker = null;
        for (String permission : permissions) {
            // No check for a permission revoked by policy here; rxpermissions2 emits such a
            // permission as denied at once, without asking the platform.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                answers.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (asker == null) asker = asker();
            PublishSubject<Permission> subject = asker.subject(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                asker.setSubject(permission, subject);
                missing.add(permission);
            }
            answers.add(subject);
        }
        if (!missing.isEmpty()) asker.ask(missing.toArray(new String[0]));
        // Merged, so answers come in the order they arrive and a granted permission comes before
        // one still being asked, which orders the names in the combined Permission; rxpermissions2
        // concatenates them in the order requested.
        return Observable.merge(answers);
    }

    private RxPermissionsFragment asker() {
        FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        RxPermissionsFragment asker = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (asker == null) {
            asker = new RxPermissionsFragment();
            if (manager.isStateSaved()) {
                manager.beginTransaction().add(asker, TAG).commitNowAllowingStateLoss();
            } else {
                manager.beginTransaction().add(asker, TAG).commitNow();
            }
        }
        return asker;
    }
}
