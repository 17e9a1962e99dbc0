/*
 * Lets the user type a keyword, shows server suggestions while the box has text and the stored
 * history for the current category while it is empty, then opens a result screen for the chosen
 * keyword. init reads the extras, binds views, builds both lists and wires the listeners before
 * applying any incoming keyword. onResume reloads history each time the screen returns. Every edit
 * passes through the text watcher, which switches the button between cancel and search, shows or
 * hides the clear icon and sets isSearch, the shared flag the button reads. Submitting by
 * keyboard, button or suggestion first records the keyword with DraftService and then launches the
 * result screen through openResult.
 */
package com.galraria.forum.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.miterix.dbhelper.model.ClassifySearchHistoryEntity;
import com.galraria.forum.R;
import com.galraria.forum.api.DataRequest2;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.classify.adapter.HistoryAdapter;
import com.galraria.forum.classify.adapter.SuggestAdapter;
import com.galraria.forum.classify.entity.FuzzySearchEntity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.service.DraftService;
import com.galraria.forum.util.StringUtils;

import java.util.List;

/**
 * Description:分类搜索页
 */

public class ClassifySearchActivity extends BaseActivity {

    /**
     * recyclerView holds suggestions and recyclerView_history holds history; the text watcher and
     * loadSuggestions show one and hide the other.
     */
    private RecyclerView recyclerView, recyclerView_history;
    private EditText et_search;
    private TextView btn_cancel;
    private ImageView iv_delete;
    /**
     * 0:代表从首页搜索
     */
    private int searchFrom;

    /**
     * Read once in init and not reread by onNewIntent; decides whether openResult goes to
     * SearchClassifyActivity or ClassifyListActivity.
     */
    private boolean from_second;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_classify_search);
        setSlidrCanBack();

        // findViews must run before initAdapters and applyKeyword, since both use the views and
        // the searchApi it creates.
        findViews();
        String kw = null;
        if(getIntent()!=null){
            searchFrom = getIntent().getIntExtra("search_from",0);
            from_second = getIntent().getBooleanExtra("from_second",false);
            kw = getIntent().getStringExtra("kw");
        }
        initAdapters();
        initSearchListeners();

        applyKeyword(kw);
    }

    private HistoryAdapter historyAdapter;
    private SuggestAdapter searchAdapter;

    private void findViews() {
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.requestFocus();
        btn_cancel = (TextView) findViewById(R.id.search);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_search);
        recyclerView_history = (RecyclerView) findViewById(R.id.recyclerView_history);
        // Created here because applyKeyword can call loadSuggestions right at the end of init.
        searchApi = new DataRequest2<>();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Views, adapters and the text watcher from init are kept, so the watcher runs once per edit.
        if (intent != null) {
            // Only searchFrom and kw are reread here; from_second keeps its first value, and
            // historyAdapter keeps the searchFrom it was built with.
            searchFrom = intent.getIntExtra("search_from", 0);
            String kw = intent.getStringExtra("kw");
            applyKeyword(kw);
        } else {
            et_search.setText("");
            iv_delete.setVisibility(View.GONE);
            btn_cancel.setText(R.string.cancel);
            isSearch = false;
        }
    }

    /**
     * A null or empty kw leaves the box empty with the cancel label; a non-empty one fills the
     * box, turns the button into search and requests suggestions.
     */
    private void applyKeyword(String kw) {
        if (!StringUtils.isEmpty(kw)) {
            et_search.setText(kw);
            // Puts the cursor after the last character; for kw "abc" the selection is 3.
            et_search.setSelection(kw.length());
            iv_delete.setVisibility(View.VISIBLE);
            btn_cancel.setText(R.string.search);
            isSearch = true;
            loadSuggestions(kw);
        } else {
            et_search.setText("");
            iv_delete.setVisibility(View.GONE);
            btn_cancel.setText(R.string.cancel);
            isSearch = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so keywords saved before a result screen opened are listed when
        // the user comes back.
        loadHistory();
    }

    private void loadHistory() {
        // Looks entries up by the current searchFrom; a null or empty list leaves the adapter's
        // earlier rows untouched.
        List<ClassifySearchHistoryEntity> historyEntities = DraftService.getHistory(searchFrom);
        if (historyEntities != null) {
            if(historyEntities.size() > 0) {
                historyAdapter.setData(historyEntities);
            }
        }
    }

    private DataRequest2<FuzzySearchEntity> searchApi;

    private void initAdapters() {
        // Tapping a history row opens results directly without saving the keyword again.
        historyAdapter = new HistoryAdapter(this, searchFrom, new HistoryAdapter.OnHistoryClickListener() {
            @Override
            public void onHistoryClick(String kw) {
                dismissKeyboard();
                openResult(kw);
            }
        });
        recyclerView_history.setItemAnimator(new DefaultItemAnimator());
        recyclerView_history.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView_history.setAdapter(historyAdapter);

        searchAdapter = new SuggestAdapter(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(searchAdapter);
        // Suggestions stay hidden until loadSuggestions makes them visible.
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * True while the box holds text; the button closes the screen when false and searches when
     * true.
     */
    private boolean isSearch;

    private void initSearchListeners() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text returns to the history list scrolled to the top; each non-empty
                // change sends its own request, so typing "abc" one letter at a time sends three.
                if (StringUtils.isEmpty(s.toString())) {
                    recyclerView_history.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    recyclerView.smoothScrollToPosition(0);
                    recyclerView_history.smoothScrollToPosition(0);
                    btn_cancel.setText(R.string.cancel);
                    iv_delete.setVisibility(View.GONE);
                    isSearch = false;
                } else {
                    btn_cancel.setText(R.string.search);
                    isSearch = true;
                    iv_delete.setVisibility(View.VISIBLE);
                    loadSuggestions(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    dismissKeyboard();
                    String kw = et_search.getText().toString();
                    // An empty box shows a hint toast instead of searching.
                    if(!StringUtils.isEmpty(kw)) {
                        saveHistory(kw);
                        openResult(kw);
                    } else {
                        Toast.makeText(mContext,"请输入搜索内容……",Toast.LENGTH_SHORT).show();
                    }

                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after this listener.
                return false;
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSearch is false only while the box is empty, so the button then acts as cancel
                // and closes the screen.
                if (!isSearch) {
                    finish();
                } else {
                    String kw = et_search.getText().toString();
                    saveHistory(kw);
                    openResult(kw);
                }
            }
        });
        searchAdapter.setOnSuggestClickListener(new SuggestAdapter.OnSuggestClickListener() {
            @Override
            public void onSuggestClick(final int position) {
                // position indexes getSuggestions(), whose items are cast to String; that keyword
                // is saved and then opened.
                saveHistory((String) searchAdapter.getSuggestions().get(position));
                openResult((String) searchAdapter.getSuggestions().get(position));
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which restores the history list and hides
                // this icon.
                et_search.setText("");
            }
        });
    }

    private void openResult(String kw) {
        // The "home" extra is true only for searchFrom 0; for example searchFrom 7 sends home
        // false. ClassifyListActivity receives just the category and the keyword.
        if (!from_second) {
            Intent intent = new Intent(mContext, SearchClassifyActivity.class);
            intent.putExtra("category_id", searchFrom);
            intent.putExtra("kw", kw);
            if (searchFrom == 0) {
                intent.putExtra("home", true);
            } else {
                intent.putExtra("home", false);
            }
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, ClassifyListActivity.class);
            intent.putExtra("category_id", searchFrom);
            intent.putExtra("kw", kw);
            mContext.startActivity(intent);
        }
    }

    // 加载搜索提示
    private void loadSuggestions(final String kw) {
        // Old entries are cleared before the request, so suggestions for an earlier keyword are
        // not shown while this one loads.
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView_history.setVisibility(View.GONE);
        // The adapter state goes to 1103 before the request, 1107 once suggestions arrive, and
        // 1105 on each failure path: non-zero ret, null data or a network error.
        searchAdapter.setState(1103);
        searchAdapter.clear();
        searchApi.fuzzySearch(searchFrom, kw, new ResultCallback2<FuzzySearchEntity>() {
            @Override
            public void onSuccess(FuzzySearchEntity response) {
                handleResult(response);
            }

            public void handleResult(FuzzySearchEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    if (result.getData() != null) {
                        List<String> suggestions = result.getData();
                        searchAdapter.setState(1107);
                        // kw is the value captured when this request was made, not the box's
                        // current text.
                        searchAdapter.showSuggestions(suggestions, kw);
                    } else {
                        searchAdapter.setState(1105);
                    }
                } else {
                    searchAdapter.setState(1105);
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                String error = mContext.getResources().getString(R.string.http_request_failed);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                searchAdapter.setState(1105);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * 保存搜索历史记录
     */
    private void saveHistory(String kw) {
        // History is reloaded right after saving so the new keyword is listed at once.
        DraftService.save(searchFrom,kw);
        loadHistory();
    }

    @Override
    protected void onInitData() {
    }

}
