/*
 * Shows the stored notifications in a list: onCreateView reads them through DataAccess, closes it,
 * and hands them to a NotificationAdapter set on the list. The read runs on the calling thread
 * each time the view is created.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortanor.medlink.vivernext.Models.NotificationModal;
import com.dortanor.medlink.vivernext.Persistance.DataAccess;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.adapters.NotificationAdapter;
import com.dortanor.medlink.vivernext.utils.NonScrollListView;

import java.util.List;

public class NotificationsListFragment extends Fragment {


    public NonScrollListView mRecyclerView;
    public NotificationAdapter mAdapter;
    public RecyclerView.LayoutManager mLayoutManager;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_list, container, false);

        mRecyclerView = (NonScrollListView) rootView.findViewById(R.id.recycle_view_list_notification);
        mLayoutManager = new LinearLayoutManager(getActivity()
                .getApplicationContext());


        DataAccess dataAccess = new DataAccess(getActivity(),getActivity().getApplicationContext());
        // The data access is closed as soon as the list is read, and the adapter only gets the
        // returned list.
        List<NotificationModal> notifications = dataAccess.getNotifications();
        dataAccess.closeDataAccess();

        mAdapter = new NotificationAdapter(notifications,getActivity());
        mRecyclerView.setAdapter(mAdapter);

        return rootView;
    }




}
