/*
 * Holds the chapter entities for the reading screen in one list that is created once and never
 * replaced; setEntities copies into it, and a null argument leaves it unchanged.
 */
package com.ng.mangazone.common.view.read;

import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.entity.read.ReadMangaEntity;

import java.util.ArrayList;

/**
 * 阅读界面章节的entities列表放在这里使用
 */
public class ReadMangaList implements Descriptor {

	private ArrayList<ReadMangaEntity> entities;

	public ReadMangaList() {
		this.entities = new ArrayList<ReadMangaEntity>();
	}

	public ArrayList<ReadMangaEntity> getEntities() {
		return entities;
	}

	public void setEntities(ArrayList<ReadMangaEntity> entities) {
		if (entities == null) {
			return;
		}
		this.entities.clear();
		this.entities.addAll(entities);
	}
}
