package com.melrirex.project628all_tablet_overseas.database.table;

/**
 * Row of table HOME628: cached programs on the user's home carousel.
 * Plain greenDAO entity, mapped by Home628Dao, with the columns of {@link All628}.
 */
public class Home628 extends All628 {
}
