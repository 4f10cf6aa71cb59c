package com.brileno.app.ui.activity;

import com.brileno.app.bean.PageData;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.net.base.ApiNetResponse;

import java.util.Map;

/**
 * Product search from the home page: a keyword lists the matching products page by page, and a
 * row opens the product (the search screen, through the repository's getSeachGood).
 */
public class SeachGoodActivity extends SeachActivity {
    @Override
    protected void search(Map<String, String> map, ApiNetResponse<PageData<ProductBean>> response) {
        apiDataRepository.getSeachGood(map, response);
    }
}
