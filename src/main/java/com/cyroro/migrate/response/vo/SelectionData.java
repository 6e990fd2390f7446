/*
 * Carries the ids of the selected options as a plain list.
 */
package com.cyroro.migrate.response.vo;

import java.util.List;

public class SelectionData {

    public List<String> selectionIds;
}
