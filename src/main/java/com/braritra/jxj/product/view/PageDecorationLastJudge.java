package com.braritra.jxj.product.view;

/**
 * Each method receives the index of the parent view and answers whether that position is the last
 * one among its siblings.
 */
interface PageDecorationLastJudge {
    /**
     * 是否是同级中的最后一个
     *
     * @param parent 父view的index
     * @return true:是最后一个, false:不是最后一个
     */
    boolean isLastColumn(int parent);

    /**
     * 是否是同级中的最后一个
     *
     * @param parent 父view的index
     * @return true:是最后一个, false:不是最后一个
     */
    boolean isLastRow(int parent);

    /**
     * 是否父容器是同一级别中的最后一个
     *
     * @param parent 父view的index
     * @return true:是同一级别中的最后一个,false:不是同一级别中的最后一个
     */
    boolean isPageLast(int parent);
}
