package com.norbezo.pnc.models;

/**
 * get_myfriend_list: the users who follow me and whom I follow.
 */
public class Friends extends Fellow {
}
