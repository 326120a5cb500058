/*
 * Holds string keys for events; interface fields are implicitly public static final, so each value
 * is a compile-time constant inlined wherever it is referenced.
 */
package com.melrirex.project628all_tablet_overseas.constant;

public interface LiveEvnetBusEventConstants {
    /**
     * Unlike the other keys, this value is not the constant's own name, so code that passes the
     * raw string must copy it exactly.
     */
    String ADD_USER_SUCCESS = "DialogInviteActivity添加用户成功";
    String MassageReportActivity_Event = "MassageReportActivity_Event";
    String SEND_DIY_MASSAGE_END = "SEND_DIY_MASSAGE_END";
    String SAVE_DIY_MASSAGE_ABOUT = "SAVE_DIY_MASSAGE_ABOUT";
    String CHANGE_FACE_INFO = "CHANGE_FACE_INFO";
    String SHOW_POPUP_DIALOG = "SHOW_POPUP_DIALOG";
    String SHOW_ANITPINCH_DIALOG = "SHOW_ANITPINCH_DIALOG";
    String BUS_FIRST_DATA_TIME = "BUS_FIRST_DATA_TIME";
    String BUS_BACK_FRONT = "BUS_BACK_FRONT";
    String BUS_DATA_MONTH = "BUS_DATA_MONTH";
    String BUS_FIRST_LAST_ONCLICK = "BUS_FIRST_LAST_ONCLICK";
    String BUS_DATA_CHECK_FINISH = "BUS_DATA_CHECK_FINISH";
    //序列号相关：
    String BUS_SERIAL_NUMBER_LINK = "bus_serial_number_link";
    /**
     * From here the values are lowercase names, so the value, not the constant's name, is the key.
     */
    String BUS_SERIAL_NUMBER_ADD_DEVICE = "bus_serial_number_add_device";//加入设备识别码
    String BUS_SERIAL_NUMBER_EDIT = "bus_serial_number_edit";
    String BUS_SERIAL_NUMBER_HOME = "bus_serial_number_home";
    String BUS_REFRESH_TOP = "bus_refresh_top";
    String BUS_REFRESH_DATA_HOME = "bus_refresh_data_home";
}
