/*
 * Runs the product search for a SearchView. load posts the view's current page, page size and
 * productName with a signed timestamp, and does nothing while a request is pending. onStart hides
 * the suggestion grid and its label, shows the result list and sets footer status 2. onSuccess
 * drops the previous page's trailing null entry and appends the new apps merged through
 * AppState.mergeApps. It then adds a fresh null at the end. The loading flag is set in onStart and
 * cleared in onSuccess and onError.
 */
package com.fendatix.duoanmarket.View;

import android.content.Context;
import android.view.View;

import com.fendatix.duoanmarket.R;
import com.fendatix.duoanmarket.callback.RequestListener;
import com.fendatix.duoanmarket.model.AppState;
import com.fendatix.duoanmarket.model2.AppTask;
import com.fendatix.duoanmarket.model2.HttpResult;
import com.fendatix.duoanmarket.model2.ValueHolder;
import com.fendatix.duoanmarket.parser.AppTaskListParser;
import com.fendatix.duoanmarket.util.LogUtil;
import com.fendatix.duoanmarket.util.PostRequester;
import com.fendatix.duoanmarket.util.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class ProductSearchLoader implements RequestListener {
  public boolean loading;
  private Context context;
  final SearchView owner;

  public ProductSearchLoader(SearchView owner) {
    this.owner = owner;
    this.loading = false;
  }

  @Override
  public void onError(HttpResult result) {
    this.loading = false;
    this.owner.adapter.setFooterStatus(3);
  }

  public void load(Context context) {
    if (!this.loading) {
      JSONObject params = new JSONObject();
      try {
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        params.put("currentPage", this.owner.currentPage);
        params.put("pageSize", this.owner.pageSize);
        params.put("productName", this.owner.productName);
        params.put("timestamp", timestamp);
        params.put("secret", SignUtil.sign(timestamp));
      } catch (Exception e) {
        e.printStackTrace();
      }

      this.context = context;

      AppTaskListParser parser = new AppTaskListParser();
      PostRequester requester = new PostRequester();
      String url = "http://api.example:8000/app/product/list";
      // onSuccess expects result.tag to be a ValueHolder whose payload is a list of AppTask.
      requester.post(context, url, params, this, parser);
    } else {
      LogUtil.logInfo("-->>", "有另一个搜索列表工作已在进行");
    }
  }

  @Override
  public void onStart(HttpResult result) {
    this.loading = true;
    this.owner.findViewById(R.id.textView1).setVisibility(View.GONE);
    this.owner.gridView.setVisibility(View.GONE);
    this.owner.listView.setVisibility(View.VISIBLE);
    this.owner.adapter.setFooterStatus(2);
  }

  @Override
  public void onSuccess(HttpResult result) {
    this.loading = false;
    try {
      if (result != null && result.tag != null) {
        ValueHolder holder = (ValueHolder) result.tag;
        if (holder.payload != null) {
          // Incremented before the list is rebuilt, so the next load or retry asks for the
          // following page.
          this.owner.currentPage++;
          // drop the trailing null footer placeholder of the previous page
          if (this.owner.items.size() != 0) {
            // remove(Object) drops the first element equal to the last one; while null appears
            // only at the end, that is the trailing placeholder.
            this.owner.items.remove(this.owner.items.get(this.owner.items
                .size() - 1));
          }
          List tasks = (List) holder.payload;

          // items.size() now excludes the removed placeholder, so it counts real rows. For
          // example, 14 rows plus 14 new against a totalCount of 28 gives 0, and against 30 gives
          // 1. A page shorter than pageSize gives 0.
          if (tasks.size() >= this.owner.pageSize) {
            int currentCount = tasks.size();
            if (this.owner.items.size() + currentCount != ((AppTask) tasks.get(0))
                .getTotalCount()) {
              this.owner.adapter.setFooterStatus(1);
            } else {
              this.owner.adapter.setFooterStatus(0);
            }
          } else {
            this.owner.adapter.setFooterStatus(0);
          }

          // The footer test above uses the raw task count, while the list receives whatever
          // mergeApps returns.
          List states = AppState.mergeApps(tasks);
          this.owner.items.addAll(states);
          // Adds the placeholder back as the last item; the next successful page removes it before
          // appending again.
          this.owner.items.add(null);
          this.owner.adapter.notifyDataSetChanged();
        } else {
          // Without a payload, a toast and footer status 3 are shown, and currentPage and items
          // stay untouched.
          ToastHelper.showToast(context, "网络异常，请稍后再试");
          this.owner.adapter.setFooterStatus(3);
        }
      }
    } catch (Exception e) {
      // Here an exception also sets footer status 3, the same as onError.
      LogUtil.logInfo("-->>", e.toString());
      ToastHelper.showToast(context, "网络异常，请稍后再试");
      this.owner.adapter.setFooterStatus(3);
    }
  }
}
