package com.garvavia.bean;

/**
 * One row of CommunityAdapter's list; the adapter reads none of its members.
 */
public class CommunityBean {
}
