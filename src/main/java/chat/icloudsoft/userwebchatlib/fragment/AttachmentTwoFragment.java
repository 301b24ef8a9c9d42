/*
 * Shows a second attachment page by inflating a fixed layout; it adds no listeners or state.
 */
package chat.icloudsoft.userwebchatlib.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.icloudsoft.userwebchatlib.R;

/***
 * 菜单View
 */
public class AttachmentTwoFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a container, so the container does not apply the layout root's params.
        View rootView = View.inflate(getActivity(), R.layout.attachment_two_view_pager_layout, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
