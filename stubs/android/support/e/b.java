// Stand-in for the support library's Application base (android.support.e.b), which AnalyticsApp
// extends; it adds nothing to android.app.Application here.
package android.support.e;

public class b extends android.app.Application {
}
