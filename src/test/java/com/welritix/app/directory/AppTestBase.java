package com.welritix.app.directory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.welritix.app.directory.util.DataContainer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts TabBarViewController as a user would and waits on what runs off the main thread (the
 * downloads, the AsyncTasks), running the main looper meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<TabBarViewController> controller;
    protected TabBarViewController activity;

    @Before
    public void emptyDirectory() {
        DataContainer.getInstance().setAll(new ArrayList());
        DataContainer.getInstance().setCalendar(new ArrayList());
    }

    /**
     * Starts the app and waits until the start-up loading has filled the directory and the
     * calendar and dismissed its dialog.
     */
    protected TabBarViewController start() {
        controller = Robolectric.buildActivity(TabBarViewController.class).setup();
        activity = controller.get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !DataContainer.getInstance().getAll().isEmpty() && !DataContainer.getInstance().getCalendar().isEmpty()
                        && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return activity;
    }

    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the fragment on top of the given container of the manager to be of the class
     * and to have its view.
     */
    protected static <T extends Fragment> T shown(final FragmentManager fm, final int containerId, final Class<T> type) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = fm.findFragmentById(containerId);
                return type.isInstance(f) && f.getView() != null;
            }
        });
        return type.cast(fm.findFragmentById(containerId));
    }

    /**
     * Opens a screen with its loading held back, leaves it, then lets the loading run: it must end
     * quietly, with its dialog gone.
     */
    protected static void leaveWhileLoading(Runnable open, Runnable leave) {
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        open.run();
        leave.run();
        loads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected Fragment tab(int position) {
        return activity.getSupportFragmentManager().getFragments().get(position);
    }
}
