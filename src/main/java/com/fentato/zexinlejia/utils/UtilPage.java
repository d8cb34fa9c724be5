/*
 * Keeps a 1-based page number for paged loading. It can be reset to 1, advanced by one, or stepped
 * back without going below 1.
 */
package com.fentato.zexinlejia.utils;

/**
 * 分页页码，从第 1 页开始
 */
public class UtilPage {
    private int currentPage = 1;

    public int getCurrentPage() {
        return currentPage;
    }

    public void getFirstPage() {
        currentPage = 1;
    }

    public void getNextPage() {
        currentPage++;
    }

    public void getPreviousPage() {
        if (currentPage > 1) {
            currentPage--;
        }
    }

    public boolean isFirstPage() {
        return currentPage == 1;
    }
}
