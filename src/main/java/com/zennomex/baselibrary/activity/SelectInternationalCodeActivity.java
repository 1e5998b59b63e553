/*
 * Uses a bare ListView as its whole layout and has no presenter. onBindView fetches the code list
 * on an io thread and switches back to the main thread. There it either fills the list with one
 * "name  code" row per entry or shows the error's message in a toast. Tapping a row returns that
 * entry's code with RESULT_OK and closes the screen.
 */
package com.zennomex.baselibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zennomex.baselibrary.bean.CodeBeans;
import com.zennomex.baselibrary.net.ApiService;
import com.zennomex.baselibrary.net.RetrofitClient;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Lists the international telephone codes; the picked one is the result under INTERNATIONAL_CODE.
 */
public class SelectInternationalCodeActivity extends BaseActivity<BasePresenter<IBaseActivity>, IBaseActivity> {
    public static final String INTERNATIONAL_CODE = "international_code";
    private ListView listView;

    @Override
    protected Object setLayout() {
        listView = new ListView(this);
        return listView;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        RetrofitClient.getInstance().getService(ApiService.class).getCodeBeans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCodes, e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show());
    }

    private void showCodes(List<CodeBeans> codes) {
        String[] items = new String[codes.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = codes.get(i).getName() + "  " + codes.get(i).getCode();
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes codes directly, because items was built from codes in the same
            // order.
            setResult(RESULT_OK, new Intent().putExtra(INTERNATIONAL_CODE, codes.get(position).getCode()));
            finish();
        });
    }

    @Override
    protected BasePresenter<IBaseActivity> createPresenter() {
        // Returning null here and from createView makes BaseActivity skip attaching a presenter.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}
