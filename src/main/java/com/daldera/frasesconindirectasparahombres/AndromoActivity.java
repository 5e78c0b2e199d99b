package com.daldera.frasesconindirectasparahombres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * The base of the app's screens: it sets the screen's layout through the setContentView() hook,
 * shows Up in the action bar when the screen's parent can be reached, and calls the
 * onDelayedAdLoad() hook once the screen is created.
 */
public abstract class AndromoActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onDelayedAdLoad();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up shows only when the parent is reachable.
        if (item.getItemId() == android.R.id.home) {
            Intent parentIntent = new Intent(this, ParentChecker.parentClass(this));
            parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(parentIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * Tells whether a screen's parent, the first class named in its getParentClassNamesArray(),
     * is in the app.
     */
    public static class ParentChecker {

        public boolean isReachable(AndromoActivity activity, String theme) {
            return parentClass(activity) != null;
        }

        static Class<?> parentClass(AndromoActivity activity) {
            String[] names = activity.getParentClassNamesArray();
            try {
                return names.length > 0 ? Class.forName(names[0]) : null;
            } catch (ClassNotFoundException ex) {
                return null;
            }
        }
    }
}
