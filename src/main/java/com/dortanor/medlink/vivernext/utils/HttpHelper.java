/*
 * Sends GET and form-encoded POST requests through one Volley request queue that every instance
 * shares, and stores a request in the local database when it does not succeed. A response counts
 * as success only when its body contains the text "error":false. Any other body, and any Volley
 * error, passes the request entity to insertIntoDatabase. That method writes the URL row first and
 * then the parameter pairs under the new row id. The String overloads only wrap the URL and
 * parameters in a RequestEntity and delegate. The constructor must run before any request, because
 * it builds the static queue.
 */
package com.dortanor.medlink.vivernext.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.dortanor.medlink.vivernext.Models.RequestEntity;
import com.dortanor.medlink.vivernext.Persistance.RequestBDD;
import com.dortanor.medlink.vivernext.Persistance.RequestKeyBDD;

import java.util.HashMap;
import java.util.Map;

public class HttpHelper {
	private Context context;
	private String TAG = getClass().getCanonicalName();
	/**
	 * These statics are shared by all instances; the first constructor call creates them and later
	 * instances reuse them.
	 */
	private static Cache cache;
	private static Network network;
	private static RequestQueue queue=null;

	
	
	public HttpHelper(Context context){
		this.context = context;
		if(queue==null){
			// The disk cache lives in the app cache directory and is capped at 1024 * 1024 =
			// 1,048,576 bytes.
			cache = new DiskBasedCache(context.getCacheDir(), 1024 * 1024);
			network = new BasicNetwork(new HurlStack());
			// The queue runs 7 network dispatcher threads, and start() must be called before added
			// requests are dispatched.
			queue = new RequestQueue(cache, network,7);
			queue.start();
		}
	}
	
	public void getMethod(String url){
		final RequestEntity requestEntity = new RequestEntity();
		requestEntity.setUrl(url);
		getMethod(requestEntity);
	}
	
	public void getMethod(final RequestEntity requestEntity){
		StringRequest strReq = new StringRequest(com.android.volley.Request.Method.GET,
				requestEntity.getUrl(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// This is a plain substring match on the raw body, so the text must appear exactly
				// as "error":false, with no space after the colon.
				if (response.contains("\"error\":false")) {
					Log.e(TAG, "ok url:" + requestEntity.getUrl());
				} else {
					// A body without the success marker is stored for later, the same as a network
					// error.
					insertIntoDatabase(requestEntity);
					Log.w(TAG, "http helper problem in contains get method " + requestEntity.getUrl());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.w(TAG, "http helper error was called");
				insertIntoDatabase(requestEntity);
			}
		});
		// Turning caching off keeps responses out of the disk cache, so each call reaches the
		// network.
		strReq.setShouldCache(false);
		queue.add(strReq);
	}
	
	public void postMethod(String url, final Map<String, String> params){
		final RequestEntity requestEntity = new RequestEntity();
		requestEntity.setUrl(url);
		requestEntity.setRequestKeysEntities(params);
		postMethod(requestEntity);
	}
	
	public void postMethod(final RequestEntity requestEntity){
		StringRequest strReq = new StringRequest(com.android.volley.Request.Method.POST,
				requestEntity.getUrl(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (response.contains("\"error\":false") ) {
					Log.e(TAG, "ok url:" + requestEntity.getUrl());
					Log.e(TAG, "ok response:" + response);
				} else {
					insertIntoDatabase(requestEntity);
					Log.w(TAG, "http helper post method " + requestEntity.getUrl());
					Log.w(TAG, "response:" + response);
					Log.w(TAG, "params:" + requestEntity.getRequestKeysEntities());
				}
								
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.w(TAG, "http helper error was called ");
				Log.w(TAG, "url:" + requestEntity.getUrl());
				Log.w(TAG, "params:" + requestEntity.getRequestKeysEntities());
				Log.w(TAG, "error msg::" + error);
				insertIntoDatabase(requestEntity);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return requestEntity.getRequestKeysEntities();
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};
		
		// The timeout is 20000 ms and the retry count is 0, so a POST gets one attempt before the
		// error listener runs. GET requests keep Volley's default policy.
		int socketTimeout = 20000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		strReq.setRetryPolicy(policy);
		
		// Adding request to request queue
		strReq.setShouldCache(false);
		queue.add(strReq);
	}
	
	/**
	 * Each store opens and closes its own database helper. The code treats an id of -1 as "no row
	 * inserted" and then skips the parameters. Parameters are written only when the map is
	 * non-null and non-empty, so a GET stores just its URL row.
	 */
	private void insertIntoDatabase(RequestEntity requestEntity) {
		RequestBDD requestBDD = new RequestBDD(context);
		requestBDD.open();
		int id = requestBDD.insert(requestEntity);
		requestBDD.close();
		if (id != -1 && requestEntity.getRequestKeysEntities()!=null && requestEntity.getRequestKeysEntities().size()>0) {
			RequestKeyBDD requestKeyBDD = new RequestKeyBDD(context);
			requestKeyBDD.open();
			requestKeyBDD.insertFromhMap(requestEntity.getRequestKeysEntities(), id);
			requestKeyBDD.close();
		}
		
	}
	
	
	
	
}
