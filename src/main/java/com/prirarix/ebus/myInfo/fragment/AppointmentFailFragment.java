/*
 * Shows the failed-appointment screen, which also serves when there is no appointment order: a
 * two-step state strip ending in a refund notice, above a list of recommended lines passed in
 * through the fragment arguments. onAttach stores the host activity before onCreateView runs, and
 * initView uses it to inflate the header and empty views and to build the adapter. Tapping a list
 * row opens route details for that recommendation. The empty view's button opens HomeActivity on
 * the tab whose saved type is "train".
 */
package com.prirarix.ebus.myInfo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draronia.ablib.fragment.BaseFragment;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.home.RuteDetailActivity;
import com.prirarix.ebus.modle.TabModle;
import com.prirarix.ebus.myInfo.adapter.AppointmentRecommendAdapter;
import com.prirarix.ebus.myInfo.adapter.AppointmentStateAdapter;
import com.prirarix.ebus.myInfo.bean.AppointRecommendModle;
import com.prirarix.ebus.myInfo.bean.AppointmentModle;
import com.prirarix.ebus.myInfo.bean.AppointmentStateModle;
import com.prirarix.ebus.util.LogUtils;
import com.prirarix.ebus.view.AppointmentStatelView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约失败界面,没有预约订单的界面也和该界面一样,所以也放在该类里面
 */

public class AppointmentFailFragment extends BaseFragment implements View.OnClickListener
{
	private String TAG = "AppointingFragment";
	
	private Activity	activity;
	
	/**
	 * Recommended lines read from the arguments; when null, no header is added and the adapter is
	 * given null.
	 */
	private ArrayList< AppointRecommendModle > modleList;
	
	/**
	 * Id read from the parcelled appointment in onCreateView.
	 */
	private String id;
	
	private PullToRefreshListView			mPullToRefresh;
	
	private View headerView;
	
	private	AppointmentRecommendAdapter adapter;
	
	@Override
	protected void onCreateView( Bundle savedInstanceState )
	{
		super.onCreateView( savedInstanceState );
		LogUtils.info( TAG, "onCreateView" );
		setContentView( R.layout.fragment_appoint_fail );
		Bundle bundle = getArguments();
		// Both the arguments bundle and the parcelled appointment are required here, because id is
		// read from the appointment directly.
		AppointmentModle mudle = bundle.getParcelable( "EXTAR_APPOINT_DATA" );
		id = mudle.getId();
		modleList = bundle.getParcelableArrayList( "EXTAR_APPOINT_LINE" );
		initView();
	}
	
	private void initView()
	{
		mPullToRefresh = ( PullToRefreshListView ) bindView( R.id.listView );
		// Pulling is switched off, so the widget only acts as a holder for its inner ListView.
		mPullToRefresh.setMode( PullToRefreshBase.Mode.DISABLED );
		ListView listView = mPullToRefresh.getRefreshableView();
		headerView = LayoutInflater.from( activity ).inflate( R.layout.appoint_fail_list_header, null );
		// The state strip gets two fixed steps, and their color strings "0" and "2" are handed to
		// the state adapter as they are.
		AppointmentStatelView appointmentView = ( AppointmentStatelView ) bindView( R.id.appointment );
		List< AppointmentStateModle > moudleList = new ArrayList< AppointmentStateModle >();
		AppointmentStateModle modle = new AppointmentStateModle();
		modle.setName( "支付成功" );
		modle.setColor( "0" );;
		moudleList.add( modle );
		modle = new AppointmentStateModle();
		modle.setName( "预约失败，退款将原路返还" );
		modle.setColor( "2" );
		moudleList.add( modle );
		appointmentView.setAdapter( new AppointmentStateAdapter( getApplicationContext(), moudleList, R.layout.appoint_state_view ) );
		// The header is added before setAdapter, which older ListView versions require for header
		// views to be accepted.
		if (modleList!=null)
		{
			listView.addHeaderView(headerView);
		}
		View view = LayoutInflater.from( activity ).inflate( R.layout.appoint_fail__empty_view, null );
		view.findViewById( R.id.goto_appoint ).setOnClickListener( this );
		// The ListView shows this view when the adapter has no rows, and its goto_appoint button
		// is handled in onClick.
		listView.setEmptyView( view );
		adapter = new AppointmentRecommendAdapter( activity );
		adapter.setList( modleList );
		listView.setAdapter( adapter );
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
			{
				// Positions 0 and 1 are ignored. For the other rows, the recommendation comes from
				// the row view's tag rather than from the adapter by position.
				if ( position > 1)
				{
					LogUtils.info( TAG, "" + position );
					AppointRecommendModle modle = ( AppointRecommendModle ) view.getTag();
					gotoRouteDeailActivity( modle );
				}
			}
		} );
	}
	
	/**
	 * Opens RuteDetailActivity with the fixed from-tag "4", the shift id as the route id, and the
	 * recommendation's dynamic id.
	 */
	private void gotoRouteDeailActivity(AppointRecommendModle modle)
	{
		Intent intent = new Intent( activity, RuteDetailActivity.class );
		intent.putExtra( "EXTRA_FROM_TAG", "4" );
		intent.putExtra( "EXTRA_RUTE_ID", modle.getShiftId() );
		intent.putExtra( Const.DYNAMIC_ID , modle.getDynamicId() );
		startActivity( intent );
	}
	
	@Override
	public void onAttach( Activity activity )
	{
		super.onAttach( activity );
		this.activity = activity;
	}

	@Override
	public void onClick( View v )
	{
		switch ( v.getId() )
		{
			case R.id.goto_appoint:
				gotoHomeActivity( "train", 1 );
				break;
		}
	}
	
	/**
	 * Finds the first saved tab whose type equals name and uses its index, or 0 when none matches.
	 * For example, saved types [bus, train] with name "train" give index 1. childIndex is passed
	 * through unchanged.
	 */
	private void gotoHomeActivity( String name, int childIndex )
	{
		// Navigation is skipped while the fragment has no attached activity.
		if ( activity == null )
			return;
		Intent intent = new Intent( activity, HomeActivity.class );
		String tabJsonObj = SettingsManager.getInstance().getTabs();
		List< TabModle > data = new Gson().fromJson( tabJsonObj, new TypeToken< List< TabModle > >()
		{
		}.getType() );
		int tag = 0;
		for ( int position = 0; position < data.size(); position++ )
		{
			if ( name.equals( data.get( position ).getType() ) )
			{
				tag = position;
				break;
			}
		}
		LogUtils.info( TAG, "www = " + tag );
		intent.putExtra( Const.EXTAR_TAB_INDEX, tag );
		intent.putExtra( Const.EXTRA_CHILD_INDEX, childIndex );
		startActivity( intent );
	}
}
