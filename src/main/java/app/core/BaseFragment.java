package app.core;

import androidx.fragment.app.Fragment;

import com.syrolia.tennispredict0r.MainActivity;

public class BaseFragment extends Fragment {

    /**
     * Returns null while detached; otherwise the cast requires the host to be a MainActivity.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

}
