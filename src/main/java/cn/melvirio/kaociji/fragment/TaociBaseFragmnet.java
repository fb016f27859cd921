/*
 * Base fragment that runs onCreateThisFragment, initViews and initData in that order each time its
 * view is built, and passes loading-dialog calls to the host activity.
 */
package cn.melvirio.kaociji.fragment;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class TaociBaseFragmnet extends Fragment {
	/**
	 * Host activity, set in onCreateView; null until the first view is built.
	 */
	protected Activity context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = onCreateThisFragment(inflater, container);
		initViews(view);
		initData();
		return view;
	}

	public abstract View onCreateThisFragment(LayoutInflater inflater, ViewGroup container);

	public abstract void initViews(View view);

	public abstract void initData();

	/**
	 * The host must extend BaseActivity, or this cast fails.
	 */
	public void ShowDialog(String msg) {
		((BaseActivity) context).ShowDialog(msg);
	}

	public void dismissDialog() {
		((BaseActivity) context).dismissDialog();
	}
}
