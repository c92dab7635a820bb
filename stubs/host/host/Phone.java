/*
 * The phone for the start command (run by Start, not a test): opens MainActivity under
 * Robolectric, lets its main looper run while the app talks to the server, then prints the
 * texts of each page's views.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syrolia.tennispredict0r.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class Phone {

    @Test
    public void open() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of the app's time, in short steps, while its requests reach the server.
        for (int step = 0; step < 20; step++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        String[] pages = {"Predictions", "History", "Calculator", "Help"};
        for (int page = 0; page < pages.length; page++) {
            Fragment fragment = activity.pagerAdapter.getFragment(page);
            System.out.println("== Page " + page + ": " + pages[page]);
            print(fragment.getView(), "  ");
        }
        System.out.println("== Tabs");
        print(activity.findViewById(com.syrolia.tennispredict0r.R.id.bottom_menu_container), "  ");
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof com.google.android.gms.ads.AdView) {
            System.out.println(indent + "[banner ad]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + (view instanceof androidx.recyclerview.widget.RecyclerView ? "- " : ""));
            }
        }
    }
}
