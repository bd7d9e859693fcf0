/*
 * Shows one string resource as a page of text. newInstance stores the resource id in the
 * arguments, and onCreateView reads it back.
 */
package com.valvolia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A page of plain text, such as a pose's benefits or precautions.
 */
public class PoseTextFragment extends Fragment {

    private static final String ARG_TEXT = "text";

    public PoseTextFragment() {
        // Required empty public constructor
    }

    /**
     * The id travels in the arguments bundle. The framework keeps that bundle when it recreates
     * the fragment through the empty constructor, so the text survives a restore.
     */
    public static PoseTextFragment newInstance(int textId) {
        PoseTextFragment fragment = new PoseTextFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TEXT, textId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pose_text, container, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_pose_text);
        textView.setText(getArguments().getInt(ARG_TEXT));
        return view;
    }
}
