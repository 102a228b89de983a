// Stand-in for the old support library's FragmentActivity, which no registry here serves: Glide 3
// checks `instanceof` against it when it picks a request manager; the app's activities are androidx ones.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {}
