/*
 * Shows the screen for creating a point group; tapping its create button shows a toast and then
 * opens GroupDetailsActivity. onCreateView inflates the layout, and onViewCreated then wires the
 * button found in that inflated view.
 */
package pointgroup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.pointgroup.GroupDetailsActivity;

public class PointGroupCreateFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_point_group,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A clickable root consumes touches, so taps on empty parts of this screen do not fall
        // through to views beneath it in the same container.
        view.setClickable(true);
        initViews(view);

    }

    private void initViews(View view) {
        Button btn=view.findViewById(R.id.btn_create);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(),"哈哈哈哈哈", Toast.LENGTH_LONG).show();
                Intent intent=new Intent(getContext(),GroupDetailsActivity.class);
                startActivity(intent);
            }
        });

    }
}
