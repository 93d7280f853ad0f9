package com.pelmevel.wms.exui.ui.screens;

/* SKELETON */
public class COOEntry {
}
