package com.brileno.app.ui.activity;

/**
 * Product search from the home page: a keyword lists the matching products page by page, and a
 * row opens the product (the search screen itself).
 */
public class SeachGoodActivity extends SeachActivity {
}
