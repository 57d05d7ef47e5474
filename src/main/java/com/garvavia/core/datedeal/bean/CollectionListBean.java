package com.garvavia.core.datedeal.bean;

/**
 * A collected article. CollectActivity keeps a field of this type and never fills it; the
 * collection list itself arrives as MainJsonBean.
 */
public class CollectionListBean {
}
