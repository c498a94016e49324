/*
 * Shows a three-column grid of sources, with this fragment as the adapter's click listener.
 * newInstance stores a source name on the instance. Tapping any cell opens SourceNameActivity.
 */
package com.ng.mangazone.fragment.source;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.source.SourceNameActivity;
import com.ng.mangazone.adapter.source.SourceAdapter;
import com.ng.mangazone.base.BaseFragment;

public class SourceFragment extends BaseFragment implements SourceAdapter.OnSourceClickListener {

    private String sourceName;
    private RecyclerView recyclerView;

    public static SourceFragment newInstance(String name) {
        SourceFragment fragment = new SourceFragment();
        fragment.sourceName = name;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_source, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) findView(view, R.id.recycler_source_fragment);
    }

    private void initData() {
        // Three cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);

        SourceAdapter adapter = new SourceAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnSourceClickListener(this);
    }

    @Override
    public void onSourceClick(int position) {
        Intent intent = new Intent(getActivity(), SourceNameActivity.class);
        startActivity(intent);
    }
}
