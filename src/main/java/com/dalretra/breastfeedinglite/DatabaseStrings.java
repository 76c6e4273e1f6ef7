/*
 * Names of the diary table and its columns, matching the CREATE TABLE statement in DBhelper.
 */
package com.dalretra.breastfeedinglite;

public class DatabaseStrings {
    public static final String TBL_NAME = "Diary";
    public static final String FIELD_ID = "_id";
    public static final String FIELD_ACTION = "action";
    public static final String FIELD_TIMEST = "timest";
}
