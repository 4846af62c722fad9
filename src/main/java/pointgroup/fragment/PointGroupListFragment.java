/*
 * Shows a page of point groups as a vertical RecyclerView, plus a floating button whose tap only
 * shows a short toast. onCreateView inflates the page, and onViewCreated then binds the list and
 * the button found in it.
 */
package pointgroup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.daily.R;

import pointgroup.adapter.PointGroupAdapter;

public class PointGroupListFragment extends Fragment {
    private PointGroupAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_point_group_list_page,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Making the root clickable keeps touches on this page from reaching views stacked beneath
        // it.
        view.setClickable(true);
        initViews(view);

    }

    private void initViews(View view) {
        view.findViewById(R.id.btn_floating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(),"哈哈哈",Toast.LENGTH_SHORT).show();
            }
        });
        // The adapter is created here with no data passed in and is kept in a field, so the
        // fragment holds the same instance that the RecyclerView uses.
        adapter=new PointGroupAdapter();
        RecyclerView rv=view.findViewById(R.id.rv_group_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }
}
