// Stand-in for the old support library's Fragment, which no registry here serves: Glide 3 checks
// `instanceof` against it when it picks a request manager; the app never hands it one.
package android.support.v4.app;

public class Fragment {}
