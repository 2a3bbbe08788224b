/*
 * Shows the credit transactions from the local transaction store in a list and refreshes the
 * credit total on the profile screen. When the view is created it opens the store, writes the
 * store's credit value into the static button held by MyProfileFragment, reads the rows from
 * selectAll into a CreditAdapter, and closes the store. Only then does it bind the adapter to the
 * list and scroll to the top.
 */
package com.dortanor.medlink.vivernext.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dortanor.medlink.vivernext.Models.TransactionsEntity;
import com.dortanor.medlink.vivernext.MyProfileFragment;
import com.dortanor.medlink.vivernext.Persistance.TransactionBDD;
import com.dortanor.medlink.vivernext.R;
import com.dortanor.medlink.vivernext.adapters.CreditAdapter;
import com.dortanor.medlink.vivernext.utils.NonScrollListView;

import java.util.List;

public class CreditsListFragment extends Fragment {
	public RecyclerView.LayoutManager mLayoutManager;
	public NonScrollListView mRecyclerView;
	public CreditAdapter mAdapter;
	/**
	 * Rows passed to the adapter; they are filled once, in onCreateView.
	 */
	List<TransactionsEntity> credits;
	Button buttonRetry;
	RelativeLayout relativeLayout;

	public CreditsListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.credit_list, container,
				false);
		mRecyclerView = (NonScrollListView) rootView
				.findViewById(R.id.credit_list_notification);
		buttonRetry = (Button) rootView.findViewById(R.id.bt_retry);
		relativeLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_warning);

		mLayoutManager = new LinearLayoutManager(getActivity()
				.getApplicationContext());
		// Both reads happen between open and close, so the credit total and the list come from the
		// same open session.
		TransactionBDD transactionBDD = new TransactionBDD(getActivity());
		transactionBDD.open();
		// MyProfileFragment.buttonCredit is static, so it has to be set before this view is
		// created; appending "" turns the credit value into text.
		MyProfileFragment.buttonCredit.setText(transactionBDD.getCredit() + "");
		credits = transactionBDD.selectAll();
		transactionBDD.close();
		mAdapter = new CreditAdapter(credits, getActivity());
		mRecyclerView.setAdapter(mAdapter);
		// Moves the list back to its top after the adapter is bound.
		mRecyclerView.scrollTo(0, 0);
		return rootView;
	}

}
