package app.core;

import androidx.fragment.app.Fragment;

import b.k.a.d_2;

import com.syrolia.tennispredict0r.MainActivity;

public class BaseFragment extends Fragment {

    /**
     * Returns null while t is null; otherwise the cast requires the host to be a MainActivity.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) (t == null ? null : (d_2) t.b_4);
    }

}
