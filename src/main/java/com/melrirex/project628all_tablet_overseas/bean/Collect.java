package com.melrirex.project628all_tablet_overseas.bean;

import java.util.List;

/**
 * Data of the collection list request.
 */
public class Collect {

    private List<CollectProgram> list;

    public List<CollectProgram> getList() {
        return list;
    }
}
