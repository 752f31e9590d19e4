/*
 * Builds a paged list request. setApi and putParam configure the wrapped AppHttpPageRequest, and
 * setParser or setListParser installs the parser that turns each response into a list. The request
 * calls back into parse, which goes through parseItems, and then onResult, which goes through
 * notifyData to the target's onLoadFinish. load() starts with refresh() once setRefresh has been
 * called and with request() otherwise; loadNextPage always calls request(), and hasMorePages asks
 * the request whether a next page exists. A parser must be set before any response arrives.
 */
package zj.health.patient.ui;

import android.app.Activity;
import android.util.SparseIntArray;

import com.yaming.httpclient.adapter.AppHttpPageRequest;

import java.util.ArrayList;

import org.json.JSONObject;

import zj.health.patient.OnLoadingDialogListener;
import zj.health.patient.RequestCallBackAdapter;
import zj.health.patient.utils.ParseUtil;

/**
 * The callback passed to the constructor becomes the target and must implement
 * OnLoadingDialogListener for results to be delivered.
 */
public class RequestPagerBuilder extends
		RequestCallBackAdapter<ArrayList<Object>> implements
		ListPagerRequestListener {

	private AppHttpPageRequest<ArrayList<Object>> request;
	private RequestPagerParse parser;
	private boolean refresh = false;

	public static interface RequestPagerParse {
		public ArrayList<Object> parse(JSONObject json);
	}

	@Override
	public void onResult(ArrayList<Object> data) {
		notifyData(data);
	}

	@Override
	public ArrayList<Object> parse(JSONObject json) {
		return parseItems(json);
	}

	public RequestPagerBuilder(Activity activity, Object callback) {
		super(activity, callback);
		// Passing this as the callback routes each response back through parse and onResult.
		request = new AppHttpPageRequest<ArrayList<Object>>(this.context, this);
	}

	public RequestPagerBuilder setApi(String api) {
		if (api == null) {
			throw new NullPointerException("api");
		}
		request.setApiName(api);
		return this;
	}

	public RequestPagerBuilder putParam(String key, Object value) {
		if (key == null) {
			throw new NullPointerException("key");
		}
		request.addParam(key, value);
		return this;
	}

	public RequestPagerBuilder setParser(RequestPagerParse parse) {
		this.parser = parse;
		return this;
	}

	/**
	 * A null key is rejected here when the parser is set; a null from setParser only fails later,
	 * in parseItems.
	 */
	public RequestPagerBuilder setListParser(String key, Class<?> type) {
		if (key == null) {
			throw new NullPointerException("key");
		}
		parser = new ListParse(key, type);
		return this;
	}

	/**
	 * One-way: nothing clears the flag, so every later load() takes the refresh() branch.
	 */
	public RequestPagerBuilder setRefresh() {
		refresh = true;
		return this;
	}

	/**
	 * The cast throws ClassCastException if the target does not implement OnLoadingDialogListener.
	 */
	public void notifyData(ArrayList<Object> data) {
		((OnLoadingDialogListener) this.getTarget()).onLoadFinish(data);
	}

	public ArrayList<Object> parseItems(JSONObject json) {
		if (parser == null) {
			throw new NullPointerException("parse");
		}
		return parser.parse(json);
	}

	@Override
	public void load() {
		if (refresh) {
			request.refresh();
		} else {
			request.request();
		}
	}

	@Override
	public void loadNextPage() {
		request.request();
	}

	@Override
	public boolean hasMorePages() {
		return request.hasNextPage();
	}

	/**
	 * These bounds never change in the shown code, so onLoadSuccess always returns 0 and
	 * onLoadError() always returns -1.
	 */
	private int pageStart = 0;

	private int pageEnd = -1;

	private SparseIntArray pageOffsets;

	@Override
	public int onLoadSuccess() {
		return pageStart;
	}

	@Override
	public int onLoadError() {
		return pageEnd;
	}

	public int onLoadError(int offset) {
		// With pageOffsets unset this is just onLoadError(); an offset missing from the map also yields
		// pageEnd.
		return pageOffsets == null ? onLoadError() : pageOffsets.get(offset, pageEnd);
	}

	static class ListParse implements RequestPagerParse {

		private String key;
		private Class<?> type;

		public ListParse(String key, Class<?> type) {
			this.key = key;
			this.type = type;
		}

		@Override
		public ArrayList<Object> parse(JSONObject json) {
			// When the key is missing or does not hold an array, optJSONArray yields null and that
			// null is passed to ParseUtil.parseList.
			return ParseUtil.parseList(null, json.optJSONArray(key), type);
		}
	}
}
