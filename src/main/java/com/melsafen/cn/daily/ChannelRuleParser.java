/*
 * Turns a string layout key into a fresh list of numbered Tile objects, and separately into a
 * two-value size pair. layoutFor and lookupSizes each run an else-if chain of exact,
 * case-sensitive String.equals tests, so the first matching branch decides the result. layoutFor
 * hands off to one private builder that makes a new ArrayList and new Tile instances on every
 * call, while lookupSizes fills a new int[2]. A key with no branch gives an empty list or {0, 0},
 * and a null key throws NullPointerException at the first equals. The static LAYOUT_KEYS list is
 * the only state shared across instances.
 */
package com.melsafen.cn.daily;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance fields, so every instance returns the same layouts and sizes for a key. The
 * two lookup chains are independent of each other and of LAYOUT_KEYS: a key added to layoutFor
 * gets sizes {0, 0} until lookupSizes also gains a branch for it.
 */
public class ChannelRuleParser {
	// Layout keys listed by this class.
	public static List<String> LAYOUT_KEYS = new ArrayList<String>() {
		{
			// An instance initializer of an anonymous ArrayList subclass fills the list, so these
			// 59 keys are present in this order once the class is initialized. The field is
			// public, static and not final, so any code can add to, remove from or replace the
			// shared list. Of these keys only 29:45-45-0 also has a branch in lookupSizes; the
			// rest get {0, 0} there.
			add("29:60-60-0");
			add("44:42-42-0");
			add("56:45-45-0");
			add("29:38-38-0");
			add("29:27-27-0");
			add("41:50-50-D");
			add("41:50-50-C");
			add("46:64-64-0");
			add("41:55-55-0");
			add("40:50-50-0");
			add("21:25-24-0");
			add("29:45-45-0");
			add("38:35-35-0");
			add("41:0-50-0");
			add("44:40-40-0");
			add("40:60-60-0");
			add("44:60-60-0");
			add("15:14-14-0");
			add("21:25-25-0");
			add("39:40-40-0");
			add("15:29-29-0");
			add("16:70-70-0");
			add("45:50-50-0");
			add("15:70-70-0");
			add("41:50-50-0");
			add("42:100-100-0");
			add("43:48-48-0");
			add("41:60-60-0");
			add("29:54-54-0");
			add("29:58-58-0");
			add("38:48-48-0");
			add("40:51-51-0");
			add("45:60-60-0");
			add("43:44-44-0");
			add("42:50-50-0");
			add("48:45-45-0");
			add("33:60-60-0");
			add("53:60-60-0");
			add("54:48-48-0");
			add("4:18-18-0");
			add("10:1-1-0");
			add("48:55-55-0");
			add("43:40-40-0");
			add("48:40-40-0");
			add("51:48-48-0");
			add("41:50-50-A");
			add("41:50-50-B");
			add("41:55-55-A");
			add("41:55-55-B");
			add("4:27-27-0");
			add("39:48-48-0");
			add("29:50-50-A");
			add("29:50-50-B");
			add("29:45-45-A");
			add("29:50-50-C");
			add("56:60-60-0");
			add("21:24-24-0");
			add("4:34-34-0");
			add("29:50-50-0");
		}
	};

	/**
	 * Holder for one tile: number and kind come from the constructor, tag from the chained setTag,
	 * and order from setOrder. The builders in this class set nothing else on a tile.
	 */
	public static class Tile{
		/**
		 * -1 marks a tile with no explicit order; only buildGridLayout4 and buildGridLayout6
		 * replace it, with a column-major rank that starts at 1.
		 */
		private int order = -1;
		private int group;
		/**
		 * Stays 0 unless a builder chains setTag; the builders here pass 1, and
		 * buildThirtyFourLayout also passes 2.
		 */
		private int tag = 0;
		
		public int number;
		/**
		 * Builders pass values from 0 to 14. Many layouts share one kind throughout, while
		 * two-kind layouts such as buildThirtyLayoutB switch from 0 to 1 partway through the
		 * numbers.
		 */
		public int kind;		
		public int slot;
		public String label;
		public boolean locked;
		public int weight;
		public int flag;		
		
		/**
		 * Several layouts pass -1 as number. That tile still takes its place in the list, so the tiles
		 * after it keep their positions.
		 */
		public Tile(int number,int kind){
			// Only these two fields are set: order keeps -1, tag keeps 0, and the other fields
			// keep their Java defaults.
			this.number = number;
			this.kind = kind;
		}
		
		
		public int getOrder(){
			return order;
		}
		public int getGroup(){
			return group;
		}
		public int getTag(){
			return tag;
		}
		/**
		 * Only the two grid builders call this; any other tile reports -1 from getOrder.
		 */
		public void setOrder(int order){
			this.order = order;
		}
		public void setGroup(int group){
			this.group = group;
		}
		
		/**
		 * Returns the same tile, so a builder can write new Tile(13, 6).setTag(1) and add the
		 * result in one statement.
		 */
		public Tile setTag(int tag){
			this.tag = tag;	
			return this;
		}		
	
	}
	
	/**
	 * Smallest layout: one tile, number 1 and kind 3, returned for key 10:1-1-0.
	 */
	private List<Tile> buildSingleLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile(1 , 3 );
		list.add( a );
		return list;
	}
	
	/**
	 * Five rows of seven kind-7 tiles, each numbered row times ten plus 1 to 7: 11-17, 21-27 and
	 * so on up to 51-57. That gives 35 tiles in row order; no number ending in 8, 9 or 0 appears.
	 */
	private List<Tile> buildSevenGridLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 11; j <= 17; j++){
			a = new Tile(j , 7 );
			list.add( a );
		}
		for(int j = 21; j <= 27; j++){
			a = new Tile(j , 7 );
			list.add( a );
		}
		for(int j = 31; j <= 37; j++){
			a = new Tile(j , 7 );
			list.add( a );
		}
		for(int j = 41; j <= 47; j++){
			a = new Tile(j , 7 );
			list.add( a );
		}
		for(int j = 51; j <= 57; j++){
			a = new Tile(j , 7 );
			list.add( a );
		}
		return list;
	}
	
	/**
	 * Builds 37 tiles holding 36 real numbers for key 4:40-36-B: 1 to 7 as kind 0, the odd run 9,
	 * 11, 13, 15 as kind 1 followed by a -1 kind-1 tile, then 8 after that run, then 17-28 as kind
	 * 0 and 29-40 as kind 1. Numbers 10, 12, 14 and 16 are skipped, so index and number part ways
	 * after index 6: index 7 holds 9 and index 12 holds 8.
	 */
	private List<Tile> buildFortyLayoutB(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for( int j = 1; j <= 6; j++){
			a = new Tile(j , 0 );
			list.add( a );
		}
		a = new Tile(7 , 0 );
		list.add( a );
		a = new Tile(9 , 1 );
		list.add( a );
		a = new Tile(11 , 1 );
		list.add( a );
		a = new Tile(13 , 1 );
		list.add( a );
		a = new Tile(15 , 1 );
		list.add( a );
		a = new Tile(-1 , 1 );
		list.add( a );
		a = new Tile(8 , 0 );
		list.add( a );
		for( int j = 17; j <= 28; j++){
			a = new Tile(j , 0 );
			list.add( a );
		}
		for( int j = 29; j <= 40; j++){
			a = new Tile(j , 1 );
			list.add( a );
		}
		return list;
	}
	
	
	/**
	 * 37 tiles holding 36 real numbers: 1 to 19 as kind 0, odd 21-27 as kind 1, a -1 kind-1 tile,
	 * then 20, then 29-40 as kind 1. The middle block mirrors buildFortyLayoutB with every number
	 * twelve higher. 22, 24, 26 and 28 are left out, and 20 sits at index 24, after the odd run.
	 */
	private List<Tile> buildFortyLayoutA(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for( int j = 1; j <= 18; j++){
			a = new Tile(j , 0 );
			list.add( a );
		}		
		a = new Tile(19 , 0 );
		list.add( a );
		a = new Tile(21 , 1 );
		list.add( a );
		a = new Tile(23 , 1 );
		list.add( a );
		a = new Tile(25 , 1 );
		list.add( a );
		a = new Tile(27 , 1 );
		list.add( a );
		a = new Tile(-1 , 1 );
		list.add( a );
		a = new Tile(20 , 0 );
		list.add( a );		
		for( int j = 29; j <= 40; j++){
			a = new Tile(j , 1 );
			list.add( a );
		}
		return list;
	}
	
	
	/**
	 * Numbers 1 to 23, all kind 0 and in ascending order; the bound j < 24 is what stops it at 23
	 * tiles.
	 */
	private List<Tile> buildTwentyThreeLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for( int j = 1; j < 24; j++){
				a = new Tile(j , 0 );
				list.add( a );
		}
		return list;
	}
	
	
	/**
	 * Fifteen kind-0 tiles numbered 1 to 15 in order, for key 4:15-15-0.
	 */
	private List<Tile> buildFifteenLayout(){
		Tile a;		
		List<Tile> list = new ArrayList<Tile>();
		for( int j = 1; j <= 15; j++ ){
			a = new Tile( j , 0 );
			list.add( a );
		}
		return list;
	}
	
	/**
	 * Yields the same 15 tiles as buildFifteenLayout. layoutFor uses this one for key 4:19-15-0,
	 * so the two layouts can be changed separately.
	 */
	private List<Tile> buildFifteenLayoutC(){
		Tile a;		
		List<Tile> list = new ArrayList<Tile>();
		for( int j = 1; j <= 15; j++ ){
			a = new Tile( j , 0 );
			list.add( a );
		}
		return list;
	}
	
	/**
	 * Every number 1 to 19 once, in a fixed order rather than ascending order. Kind-0 and kind-1
	 * runs alternate: 1, 3; then 5-7 as kind 1; then 2, 4, 8, 10; then 12-14 as kind 1; then 9,
	 * 11; then 15-19 as kind 1. Callers that read by list position see this order, not numeric
	 * order.
	 */
	private List<Tile> buildNineteenLayout(){
		Tile a;		
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile(1 , 0 );
		list.add( a );
		a = new Tile(3 , 0 );
		list.add( a );	
		a = new Tile(5 , 1 );
		list.add( a );
		a = new Tile(6 , 1 );
		list.add( a );
		a = new Tile(7 , 1 );
		list.add( a );
		a = new Tile(2 , 0 );
		list.add( a );
		a = new Tile(4 , 0 );
		list.add( a );
		a = new Tile(8 , 0 );
		list.add( a );
		a = new Tile(10 , 0 );
		list.add( a );
		a = new Tile(12 , 1 );
		list.add( a );
		a = new Tile(13 , 1 );
		list.add( a );
		a = new Tile(14 , 1 );
		list.add( a );	
		a = new Tile(9 , 0 );
		list.add( a );
		a = new Tile(11 , 0 );
		list.add( a );				
		a = new Tile(15 , 1 );
		list.add( a );		
		a = new Tile(16 , 1 );
		list.add( a );	
		a = new Tile(17 , 1 );
		list.add( a );	
		a = new Tile(18 , 1 );
		list.add( a );	
		a = new Tile(19 , 1 );
		list.add( a );		
		
		return list;
	}

	
	/**
	 * Matches buildNineteenLayout tile for tile over its first 14 entries. It then continues with
	 * 15 and 17 as kind 0, 19 to 21 as kind 1, and 16 and 18 as kind 0. Every number 1 to 21
	 * appears once.
	 */
	private List<Tile> buildTwentyOneLayout(){
		Tile a;		
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile(1 , 0 );
		list.add( a );
		a = new Tile(3 , 0 );
		list.add( a );	
		a = new Tile(5 , 1 );
		list.add( a );
		a = new Tile(6 , 1 );
		list.add( a );
		a = new Tile(7 , 1 );
		list.add( a );
		a = new Tile(2 , 0 );
		list.add( a );
		a = new Tile(4 , 0 );
		list.add( a );
		a = new Tile(8 , 0 );
		list.add( a );
		a = new Tile(10 , 0 );
		list.add( a );
		a = new Tile(12 , 1 );
		list.add( a );
		a = new Tile(13 , 1 );
		list.add( a );
		a = new Tile(14 , 1 );
		list.add( a );
		a = new Tile(9 , 0 );
		list.add( a );
		a = new Tile(11 , 0 );
		list.add( a );		
		a = new Tile(15 , 0 );
		list.add( a );
		a = new Tile(17 , 0 );
		list.add( a );		
		a = new Tile(19 , 1 );
		list.add( a );		
		a = new Tile(20 , 1 );
		list.add( a );		
		a = new Tile(21 , 1 );
		list.add( a );
		a = new Tile(16 , 0 );
		list.add( a );		
		a = new Tile(18 , 0 );
		list.add( a );				
		
		return list;
	}
	
	
	
	/**
	 * 21 tiles whose numbers reach 24, for key 4:24-21-0; 6, 8 and 10 are left out. Kind 1 goes to
	 * 5, 7, 9, 19-21 and 22-24, and kind 0 to the rest. The order interleaves small and large
	 * numbers: 4 is followed by 11 and 13, then 19 to 21.
	 */
	private List<Tile> buildTwentyOneLayoutB(){
		Tile a;		
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile(1 , 0 );
		list.add( a );
		a = new Tile(3 , 0 );
		list.add( a );	
		a = new Tile(5 , 1 );
		list.add( a );
		a = new Tile(7 , 1 );
		list.add( a );
		a = new Tile(9 , 1 );
		list.add( a );
		a = new Tile(2 , 0 );
		list.add( a );
		a = new Tile(4 , 0 );
		list.add( a );
		a = new Tile(11 , 0 );
		list.add( a );
		a = new Tile(13 , 0 );
		list.add( a );
		a = new Tile(19 , 1 );
		list.add( a );
		a = new Tile(20 , 1 );
		list.add( a );
		a = new Tile(21 , 1 );
		list.add( a );
		a = new Tile(12 , 0 );
		list.add( a );		
		a = new Tile(14 , 0 );
		list.add( a );	
		a = new Tile(15 , 0 );
		list.add( a );		
		a = new Tile(17 , 0 );
		list.add( a );		
		a = new Tile(22 , 1 );
		list.add( a );		
		a = new Tile(23 , 1 );
		list.add( a );		
		a = new Tile(24 , 1 );
		list.add( a );			
		a = new Tile(16 , 0 );
		list.add( a );		
		a = new Tile(18 , 0 );
		list.add( a );				
		
		return list;
	}
	
	
	/**
	 * Six groups of four kind-6 tiles. In group g (1 to 6) the first two tiles are g and g+6
	 * without a tag, and the last two carry tag 1. The tagged pairs are 13/23, 15/24, 17/25, 19/26
	 * and 21/27, and group 6 ends with two -1 tiles. So 24 tiles hold 22 real numbers, and 14, 16,
	 * 18, 20 and 22 never appear.
	 */
	private List<Tile> buildTwentySevenGridLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile(1 , 6 );
		list.add( a );
		a = new Tile(7 , 6 );
		list.add( a );
		a = new Tile(13 , 6 ).setTag(1);
		list.add( a );
		a = new Tile(23 , 6 ).setTag(1);
		list.add( a );
		
		a = new Tile(2 , 6 );
		list.add( a );
		a = new Tile(8 , 6 );
		list.add( a );
		a = new Tile(15 , 6 ).setTag(1);
		list.add( a );
		a = new Tile(24 , 6 ).setTag(1);
		list.add( a );
		
		a = new Tile(3 , 6 );
		list.add( a );
		a = new Tile(9 , 6 );
		list.add( a );
		a = new Tile(17 , 6 ).setTag(1);
		list.add( a );
		a = new Tile(25 , 6 ).setTag(1);
		list.add( a );
		
		a = new Tile(4 , 6 );
		list.add( a );
		a = new Tile(10 , 6 );
		list.add( a );
		a = new Tile(19 , 6 ).setTag(1);
		list.add( a );
		a = new Tile(26 , 6 ).setTag(1);
		list.add( a );
		
		a = new Tile(5 , 6 );
		list.add( a );
		a = new Tile(11 , 6 );
		list.add( a );
		a = new Tile(21 , 6 ).setTag(1);
		list.add( a );
		a = new Tile(27 , 6 ).setTag(1);
		list.add( a );
		
		a = new Tile(6 , 6 );
		list.add( a );
		a = new Tile(12 , 6 );
		list.add( a );
		a = new Tile(-1 , 6 ).setTag(1);
		list.add( a );
		a = new Tile(-1 , 6 ).setTag(1);
		list.add( a );
		return list;
	}
	
	/**
	 * Every number 1 to 24 once, 24 tiles in all: 1 to 18 are kind 0 and 19 to 24 kind 1. The
	 * order is 1, 3, 5, 7, 9, then the evens 2 to 10, then 11, 13, 19-21, 12, 14, 15, 17, 22-24,
	 * 16, 18.
	 */
	private List<Tile> buildTwentyFourLayoutB(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile(1 , 0 );
		list.add( a );
		a = new Tile(3 , 0 );
		list.add( a );		
		a = new Tile(5 , 0 );
		list.add( a );	
		a = new Tile(7 , 0 );
		list.add( a );		
		a = new Tile(9 , 0 );
		list.add( a );
		a = new Tile(2 , 0 );
		list.add( a );
		a = new Tile(4 , 0 );
		list.add( a );
		a = new Tile(6 , 0 );
		list.add( a );
		a = new Tile(8 , 0 );
		list.add( a );
		a = new Tile(10 , 0 );
		list.add( a );
		a = new Tile(11 , 0 );
		list.add( a );
		a = new Tile(13 , 0 );
		list.add( a );		
		
		a = new Tile(19 , 1 );
		list.add( a );
		a = new Tile(20 , 1 );
		list.add( a );
		a = new Tile(21 , 1 );
		list.add( a );		
		
		a = new Tile(12 , 0 );
		list.add( a );		
		a = new Tile(14 , 0 );
		list.add( a );	
		a = new Tile(15 , 0 );
		list.add( a );		
		a = new Tile(17 , 0 );
		list.add( a );		
		
		a = new Tile(22 , 1 );
		list.add( a );		
		a = new Tile(23 , 1 );
		list.add( a );		
		a = new Tile(24 , 1 );
		list.add( a );	
		
		a = new Tile(16 , 0 );
		list.add( a );			
		a = new Tile(18 , 0 );
		list.add( a );			
		return list;
	}	
	
	/**
	 * 19 tiles for key 4:24-19-0, in the order of buildTwentyOneLayoutB with its last two tiles,
	 * 16 and 18, dropped; 6, 8, 10, 16 and 18 never appear. Unlike that layout, 15 and 17 are kind
	 * 1 here, so kind 1 covers 5, 7, 9, 15, 17 and 19 to 24.
	 */
	private List<Tile> buildTwentyFourLayoutC(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile(1 , 0 );
		list.add( a );
		a = new Tile(3 , 0 );
		list.add( a );		
		a = new Tile(5 , 1 );
		list.add( a );	
		a = new Tile(7 , 1 );
		list.add( a );		
		a = new Tile(9 , 1 );
		list.add( a );
		a = new Tile(2 , 0 );
		list.add( a );
		a = new Tile(4 , 0 );
		list.add( a );
		a = new Tile(11 , 0 );
		list.add( a );
		a = new Tile(13 , 0 );
		list.add( a );
		
		a = new Tile(19 , 1 );
		list.add( a );
		a = new Tile(20 , 1 );
		list.add( a );
		a = new Tile(21 , 1 );
		list.add( a );		
		
		a = new Tile(12 , 0 );
		list.add( a );		
		a = new Tile(14 , 0 );
		list.add( a );	
		a = new Tile(15 , 1 );
		list.add( a );		
		a = new Tile(17 , 1 );
		list.add( a );		
		
		a = new Tile(22 , 1 );
		list.add( a );		
		a = new Tile(23 , 1 );
		list.add( a );		
		a = new Tile(24 , 1 );
		list.add( a );		

		return list;
	}	
	
	/**
	 * Six groups of four kind-7 tiles. Group g (0 to 5) holds 19+g untagged, then 13+g, 7+g and
	 * 1+g with tag 1, so numbers step down by six inside a group, for example 20, 14, 8, 2. All
	 * numbers 1 to 24 appear once.
	 */
	private List<Tile> buildTwentyFourLayoutD(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile(19 , 7 );
		list.add( a );
		a = new Tile(13 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(7 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(1 , 7 ).setTag(1);
		list.add( a );
		
		a = new Tile(20 , 7 );
		list.add( a );
		a = new Tile(14 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(8 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(2 , 7 ).setTag(1);
		list.add( a );
		
		a = new Tile(21 , 7 );
		list.add( a );
		a = new Tile(15 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(9 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(3 , 7 ).setTag(1);
		list.add( a );
		
		a = new Tile(22 , 7 );
		list.add( a );
		a = new Tile(16 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(10 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(4 , 7 ).setTag(1);
		list.add( a );
		
		a = new Tile(23 , 7 );
		list.add( a );
		a = new Tile(17 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(11 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(5 , 7 ).setTag(1);
		list.add( a );
		
		a = new Tile(24 , 7 );
		list.add( a );
		a = new Tile(18 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(12 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(6 , 7 ).setTag(1);
		list.add( a );
		return list;
	}
	
	
	/**
	 * 15 kind-0 tiles for key 4:24-15-0. The loop writes 1+2j for j = 0 to 6, giving the odd
	 * numbers 1 to 13. Then come 19, 20, 21, 15, 17, 22, 23 and 24, so no even number below 20
	 * appears.
	 */
	private List<Tile> buildSeventyLayout(){
		final int n = 7;
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for( int j = 0; j < n; j++){
			a = new Tile(1+j+j , 0 );
			list.add( a );
		}
		a = new Tile(19 , 0 );
		list.add( a );
		a = new Tile(20 , 0 );
		list.add( a );
		a = new Tile(21 , 0 );
		list.add( a );
		a = new Tile(15 , 0 );
		list.add( a );
		a = new Tile(17 , 0 );
		list.add( a );
		a = new Tile(22 , 0 );
		list.add( a );
		a = new Tile(23 , 0 );
		list.add( a );
		a = new Tile(24 , 0 );
		list.add( a );
		return list;
	}
	
	/**
	 * 30 tiles in three passes of ten, for key 29:30-30-0. Pass j adds j and j+10 as kind 1, then
	 * two kind-0 columns of four numbers stepping by ten, starting at 2j+19 and 2j+20. Pass 1
	 * yields 1, 11, 21, 31, 41, 51, 22, 32, 42, 52.
	 */
	private List<Tile> buildSeventyLayoutB(){
		Tile a;
		int k;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 3; j++){
			a = new Tile(j , 1 );
			list.add( a );
			a = new Tile(j + 10 , 1 );
			list.add( a );
			// two columns of four, ten apart
			k = (j - 1) * 2 + 21;
			for(int r = 1; r <= 4; r++){
				a = new Tile(k , 0 );
				list.add( a );
				k += 10;
			}
			// k is set again because the loop above left it 40 past its start, at 61 on pass 1.
			// This column starts one above the previous one.
			k = (j - 1) * 2 + 22;
			for(int r = 1; r <= 4; r++){
				a = new Tile(k , 0 );
				list.add( a );
				k += 10;
			}
		}
		return list;
	}
	
	/**
	 * All numbers 1 to 70 in order, each kind 10, for key 15:70-70-0.
	 */
	private List<Tile> buildSeventyRangeLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 70; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}
		return list;
	}	
	
	/**
	 * addRange adds 11 to 70 inclusive, all kind 10: 60 tiles starting at 11 rather than 1, for
	 * key 16:70-70-0.
	 */
	private List<Tile> buildSeventyRangeLayoutB(){
		List<Tile> list = new ArrayList<Tile>();
		addRange(11, 70, 10, list );
		return list;
	}

	/**
	 * 30 tiles numbered 1 to 30: the first 12 are kind 0 and the last 18 are kind 1.
	 */
	private List<Tile> buildThirtyLayoutB(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 12; j++){
			a = new Tile(j , 0 );
			list.add( a );
		}
		for(int j = 13; j <= 30; j++){
			a = new Tile(j , 1 );
			list.add( a );
		}
		return list;
	}
	
	/**
	 * The same 1 to 30 run as buildThirtyLayoutB with the kind boundary moved: 1 to 18 are kind 0
	 * and 19 to 30 are kind 1.
	 */
	private List<Tile> buildThirtyLayoutC(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 18; j++){
			a = new Tile(j , 0 );
			list.add( a );
		}
		for(int j = 19; j <= 30; j++){
			a = new Tile(j , 1 );
			list.add( a );
		}
		return list;
	}
	
	/**
	 * 55 tiles for key 48:55-55-0: 1 to 30 as kind 10, the five odd numbers 31 to 39 as kind 5,
	 * then 41 to 60 as kind 10. Because 32, 34, 36, 38 and 40 are left out, index 30 is the last
	 * position that still holds its number plus one; index 31 holds 33.
	 */
	private List<Tile> buildThirtyLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 30; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}
		a = new Tile(31 , 5 );
		list.add( a );
		a = new Tile(33 , 5 );
		list.add( a );
		a = new Tile(35 , 5 );
		list.add( a );
		a = new Tile(37 , 5 );
		list.add( a );
		a = new Tile(39 , 5 );
		list.add( a );
		for(int j = 41; j <= 60; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}
		return list;
	}
	

	/**
	 * 45 tiles: 1 to 10 as kind 10, odd 11-19 as kind 5, then 21 to 50 as kind 10. The even
	 * numbers 12 to 20 never appear.
	 */
	private List<Tile> buildTenBandLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 10; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}
		a = new Tile(11 , 5 );
		list.add( a );
		a = new Tile(13 , 5 );
		list.add( a );
		a = new Tile(15 , 5 );
		list.add( a );
		a = new Tile(17 , 5 );
		list.add( a );
		a = new Tile(19 , 5 );
		list.add( a );
		for( int i = 21; i <= 50; i++ ){
			a = new Tile(i , 10 );
			list.add( a );
		}
		return list;
	}	
	
	
	/**
	 * Seven rows of six kind-6 tiles, row r holding 10r+1 to 10r+6 for r = 0 to 6: 1-6, 11-16 and
	 * so on up to 61-66, 42 tiles in all.
	 */
	private List<Tile> buildSixRowLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 6; j++){
			a = new Tile(j , 6 );
			list.add( a );
		}
		for(int j = 11; j <= 16; j++){
			a = new Tile(j , 6 );
			list.add( a );
		}	
		for(int j = 21; j <= 26; j++){
			a = new Tile(j , 6 );
			list.add( a );
		}
		for(int j = 31; j <= 36; j++){
			a = new Tile(j , 6 );
			list.add( a );
		}	
		for(int j = 41; j <= 46; j++){
			a = new Tile(j , 6 );
			list.add( a );
		}		
		for(int j = 51; j <= 56; j++){
			a = new Tile(j , 6 );
			list.add( a );
		}	
		for(int j = 61; j <= 66; j++){
			a = new Tile(j , 6 );
			list.add( a );
		}			
		return list;
	}	
	
	
	/**
	 * Five rows of eight, all kind 8: 1 to 8, 11 to 18 and so on up to 41 to 48, giving 40 tiles.
	 */
	private List<Tile> buildEightGridLayout(){
		Tile a;
		final int rowLength = 8;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= rowLength; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}
		// Each later row runs from the next ten plus one up to that ten plus rowLength. Raising
		// rowLength above 10 would make rows share numbers; at 11, for example, 11 would appear in
		// both the first and second rows.
		for(int j = 11; j <= 10+rowLength; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}	
		for(int j = 21; j <= 20+rowLength; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}
		for(int j = 31; j <= 30+rowLength; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}	
		for(int j = 41; j <= 40+rowLength; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}		
		return list;
	}
	
	/**
	 * Six rows of eight kind-8 tiles starting at 11: 11-18, 21-28 and so on up to 61-68, 48 tiles.
	 * Unlike buildEightGridLayout, there is no 1-8 row.
	 */
	private List<Tile> buildEightGridLayoutD(){
		Tile a;
		final int rowLength = 8;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 11; j <= 10+rowLength; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}	
		for(int j = 21; j <= 20+rowLength; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}
		for(int j = 31; j <= 30+rowLength; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}	
		for(int j = 41; j <= 40+rowLength; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}		
		for(int j = 51; j <= 50+rowLength; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}	
		for(int j = 61; j <= 60+rowLength; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}	
		return list;
	}	
	
	
	/**
	 * Six rows of eight, 1-8 through 51-58, all kind 10 rather than kind 8, giving 48 tiles.
	 */
	private List<Tile> buildEightGridLayoutC(){
		Tile a;
		final int rowLength = 8;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= rowLength; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}
		for(int j = 11; j <= 10+rowLength; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}	
		for(int j = 21; j <= 20+rowLength; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}
		for(int j = 31; j <= 30+rowLength; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}	
		for(int j = 41; j <= 40+rowLength; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}		
		for(int j = 51; j <= 50+rowLength; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}	
		return list;
	}		
	
	
	/**
	 * Ten kind-10 tiles numbered 1 to 10; layoutFor routes key 42:50-50-0 here.
	 */
	private List<Tile> buildTenLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 10; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}
		return list;
	}	
	
	
	/**
	 * 18 kind-7 tiles covering 1 to 18 once each, in four groups. For g = 1 and 2 a group holds
	 * five tiles: g, g+4 with tag 1, 2g+7, 2g+8, and g+14 with tag 1. For g = 3 and 4 a group
	 * holds four tiles: g, g+4, g+10 and g+14, with all but the first tagged 1.
	 */
	private List<Tile> buildSeventeenLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile(1 , 7 );
		list.add( a );
		a = new Tile(5 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(9 , 7 );
		list.add( a );
		a = new Tile(10 , 7 );
		list.add( a );
		a = new Tile(15 , 7 ).setTag(1);
		list.add( a );

		
		
		a = new Tile(2 , 7 );
		list.add( a );
		a = new Tile(6 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(11 , 7 );
		list.add( a );
		a = new Tile(12 , 7 );
		list.add( a );
		a = new Tile(16 , 7 ).setTag(1);
		list.add( a );

		a = new Tile(3 , 7 );
		list.add( a );
		a = new Tile(7 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(13 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(17 , 7 ).setTag(1);
		list.add( a );
			

		a = new Tile(4 , 7 );
		list.add( a );
		a = new Tile(8 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(14 , 7 ).setTag(1);
		list.add( a );
		a = new Tile(18 , 7 ).setTag(1);
		list.add( a );
		return list;	
	}
	
	/**
	 * Six groups of five kind-9 tiles. Group g (1 to 6) gives g, g+6 with tag 1, a tag-2 tile,
	 * g+22, and g+28 with tag 1. The tag-2 tile is 11+2g (13, 15 up to 21), and in group 6 it is
	 * -1, so 30 tiles carry 29 real numbers.
	 */
	private List<Tile> buildThirtyFourLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile(1 , 9 );
		list.add( a );
		a = new Tile(7 , 9 ).setTag(1);
		list.add( a );
		a = new Tile(13 , 9 ).setTag(2);
		list.add( a );
		a = new Tile(23 , 9 );
		list.add( a );
		a = new Tile(29 , 9 ).setTag(1);
		list.add( a );
		
		a = new Tile(2 , 9 );
		list.add( a );
		a = new Tile(8 , 9 ).setTag(1);
		list.add( a );
		a = new Tile(15 , 9 ).setTag(2);
		list.add( a );
		a = new Tile(24 , 9 );
		list.add( a );
		a = new Tile(30 , 9 ).setTag(1);
		list.add( a );
		
		a = new Tile(3 , 9 );
		list.add( a );
		a = new Tile(9 , 9 ).setTag(1);
		list.add( a );
		a = new Tile(17 , 9 ).setTag(2);
		list.add( a );
		a = new Tile(25 , 9 );
		list.add( a );
		a = new Tile(31 , 9 ).setTag(1);
		list.add( a );
		
		a = new Tile(4 , 9 );
		list.add( a );
		a = new Tile(10 , 9 ).setTag(1);
		list.add( a );
		a = new Tile(19 , 9 ).setTag(2);
		list.add( a );
		a = new Tile(26 , 9 );
		list.add( a );
		a = new Tile(32 , 9 ).setTag(1);
		list.add( a );
		
		a = new Tile(5 , 9 );
		list.add( a );
		a = new Tile(11 , 9 ).setTag(1);
		list.add( a );
		a = new Tile(21 , 9 ).setTag(2);
		list.add( a );
		a = new Tile(27 , 9 );
		list.add( a );
		a = new Tile(33 , 9 ).setTag(1);
		list.add( a );
		
		a = new Tile(6 , 9 );
		list.add( a );
		a = new Tile(12 , 9 ).setTag(1);
		list.add( a );
		a = new Tile(-1 , 9 ).setTag(2);
		list.add( a );
		a = new Tile(28 , 9 );
		list.add( a );
		a = new Tile(34 , 9 ).setTag(1);
		list.add( a );
		return list;
	}
	
	/**
	 * 1 to 60 in order, all kind 10. It yields the same tiles as buildSixtyRangeLayout, but only
	 * key 29:60-60-0 reaches it.
	 */
	private List<Tile> buildSixtyLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 60; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}		
		return list;
	}	
	
	/**
	 * All 21 numbers once, in alternating kind-0 and kind-1 runs: 1, 3; then 5-8 as kind 1; then
	 * 2, 4, 9, 11; then 13-16 as kind 1; then 10, 12; then 17-21 as kind 1.
	 */
	private List<Tile> buildTwentyOnePatternLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile(1 ,  0 );
		list.add( a );
		a = new Tile(3 ,  0 );
		list.add( a );
		
		a = new Tile(5 ,  1 );
		list.add( a );
		a = new Tile(6 ,  1 );
		list.add( a );
		a = new Tile(7 ,  1 );
		list.add( a );		
		a = new Tile(8 ,  1 );
		list.add( a );				

		a = new Tile(2 ,  0 );
		list.add( a );
		a = new Tile(4 ,  0 );
		list.add( a );
		a = new Tile(9 ,  0 );
		list.add( a );
		a = new Tile(11 ,  0 );
		list.add( a );
		
		a = new Tile(13 ,  1 );
		list.add( a );
		a = new Tile(14 ,  1 );
		list.add( a );
		a = new Tile(15 ,  1 );
		list.add( a );	
		a = new Tile(16 ,  1 );
		list.add( a );	
		
		a = new Tile(10 ,  0 );
		list.add( a );
		a = new Tile(12 ,  0 );
		list.add( a );
		
		a = new Tile(17 ,  1 );
		list.add( a );
		a = new Tile(18 ,  1 );
		list.add( a );
		a = new Tile(19 ,  1 );
		list.add( a );	
		a = new Tile(20 ,  1 );
		list.add( a );	
		a = new Tile(21 ,  1 );
		list.add( a );			
		return list;
	}	
	
	/**
	 * Walks the numbers mostly from high to low: 17, 18; 19-21; 15, 16; 8, 9; 12-14; 3, 4; 5-7; 1,
	 * 2. Kind 0 goes to 17, 18, 15, 16, 3, 4, 1 and 2, and kind 1 to the rest. 10 and 11 are
	 * absent, so the 19 tiles reach up to 21.
	 */
	private List<Tile> buildNineteenPatternLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		
		a = new Tile(17 ,  0 );
		list.add( a );
		a = new Tile(18 ,  0 );
		list.add( a );	
		
		a = new Tile(19 ,  1 );
		list.add( a );
		a = new Tile(20 ,  1 );
		list.add( a );
		a = new Tile(21 ,  1 );
		list.add( a );	

		a = new Tile(15 ,  0 );
		list.add( a );	
		a = new Tile(16 ,  0 );
		list.add( a );	
		
		a = new Tile(8 ,  1 );
		list.add( a );
		a = new Tile(9 ,  1 );
		list.add( a );
		
		a = new Tile(12 ,  1 );
		list.add( a );
		a = new Tile(13 ,  1 );
		list.add( a );
		a = new Tile(14 ,  1 );
		list.add( a );	

		a = new Tile(3 ,  0 );
		list.add( a );	
		a = new Tile(4 ,  0 );
		list.add( a );	
		
		a = new Tile(5 ,  1 );
		list.add( a );	
		a = new Tile(6 ,  1 );
		list.add( a );	
		a = new Tile(7 ,  1 );
		list.add( a );	

		a = new Tile(1 ,  0 );
		list.add( a );	
		a = new Tile(2 ,  0 );
		list.add( a );					
		return list;
	}	
	
	
	
	/**
	 * Ten tiles numbered 1 to 10, added as 1, 3, then 5 and 6, then 2, 4, 7, 8, 9, 10; only 5 and
	 * 6 are kind 1.
	 */
	private List<Tile> buildTenPatternLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile(1 ,  0 );
		list.add( a );
		a = new Tile(3 ,  0 );
		list.add( a );
		
		a = new Tile(5 ,  1 );
		list.add( a );
		a = new Tile(6 ,  1 );
		list.add( a );		
		
		a = new Tile(2 ,  0 );
		list.add( a );
		a = new Tile(4 ,  0 );
		list.add( a );


		a = new Tile(7 ,  0 );
		list.add( a );
		a = new Tile(8 ,  0 );
		list.add( a );

		a = new Tile(9 , 0 );
		list.add( a );
		a = new Tile(10 , 0 );
		list.add( a );		
		return list;
	}	
	
	
	
	/**
	 * Twelve kind-4 tiles numbered 1 to 12, followed by two kind-2 tiles, 13 and 14.
	 */
	private List<Tile> buildFourteenLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 12; j++){
			a = new Tile(j , 4 );
			list.add( a );
		}
		for(int j = 13; j <= 14; j++){
			a = new Tile(j , 2 );
			list.add( a );
		}		
		return list;		
	}	
	


	
	/**
	 * 45 tiles. 1-10, 41-50 and 51-60 are kind 10, and the three short rows 11-15, 21-25 and 31-35
	 * are kind 5. 16-20, 26-30 and 36-40 are skipped.
	 */
	private List<Tile> buildFortyFiveLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 10; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}
		for(int j = 11; j <= 15; j++){
			a = new Tile(j , 5 );
			list.add( a );
		}		
		for(int j = 21; j <= 25; j++){
			a = new Tile(j , 5 );
			list.add( a );
		}	
		for(int j = 31; j <= 35; j++){
			a = new Tile(j , 5 );
			list.add( a );
		}		
		for(int j = 41; j <= 50; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}	

		for(int j = 51; j <= 60; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}		
		return list;		
	}
	
	/**
	 * 45 tiles for key 29:45-45-0, which lookupSizes maps to {10, 6}. 1-5 are kind 5, odd 11-17
	 * kind 4, 21-28 and 31-38 kind 8, and 41-60 kind 10.
	 */
	private List<Tile> buildFortyFiveMixedLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile(1 , 5 );
		list.add( a );
		a = new Tile(2 , 5 );
		list.add( a );
		a = new Tile(3 , 5 );
		list.add( a );
		a = new Tile(4 , 5 );
		list.add( a );
		a = new Tile(5 , 5 );
		list.add( a );
		a = new Tile(11 , 4 );
		list.add( a );
		a = new Tile(13 , 4 );
		list.add( a );
		a = new Tile(15 , 4 );
		list.add( a );
		a = new Tile(17 , 4 );
		list.add( a );
		for(int j = 21; j <= 28; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}
		for(int j = 31; j <= 38; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}
		for(int j = 41; j <= 60; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}
		return list;
	}
	
	/**
	 * 39 tiles: 1-8 as kind 8, 11-30 as kind 10, and 31-36 and 41-45 as kind 5. 9, 10 and 37 to 40
	 * are skipped.
	 */
	private List<Tile> buildThirtyEightLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 8; j++){
			a = new Tile(j , 8 );
			list.add( a );
		}
		for(int j = 11; j <= 20; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}
		for(int j = 21; j <= 30; j++){
			a = new Tile(j , 10 );
			list.add( a );
		}
		for(int j = 31; j <= 36; j++){
			a = new Tile(j , 5 );
			list.add( a );
		}
		for(int j = 41; j <= 45; j++){
			a = new Tile(j , 5 );
			list.add( a );
		}
		return list;
	}
	
	/**
	 * 48 kind-0 tiles in column-major order over a grid whose tens digit runs 1 to 6 and whose
	 * units digit runs 1 to 8.
	 */
	private List<Tile> buildFortyEightLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 0; j < 48; j++){
			// For j = 0 to 47, j/6+1 is the units digit and (j%6+1)*10 the tens. So j = 0 gives
			// 11, j = 5 gives 61, j = 6 gives 12, and j = 47 gives 8 + 60 = 68.
			a = new Tile(j /6 + 1 + (j % 6+1)*10, 0 );
			list.add( a );
		}
		return list;
	}
	
	/**
	 * 40 tiles: odd 1-7 and odd 11-17 as kind 4, then four full rows of eight, 21-28 through
	 * 51-58, as kind 8.
	 */
	private List<Tile> buildFortyGridLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile( 1 , 4 );
		list.add( a );
		a = new Tile( 3 , 4 );
		list.add( a );
		a = new Tile( 5 , 4 );
		list.add( a );
		a = new Tile( 7 , 4 );
		list.add( a );
		a = new Tile( 11 , 4 );
		list.add( a );
		a = new Tile( 13 , 4 );
		list.add( a );
		a = new Tile( 15 , 4 );
		list.add( a );
		a = new Tile( 17 , 4 );
		list.add( a );
		for(int j = 21; j <= 28; j++){
			a = new Tile( j , 8 );
			list.add( a );
		}
		for(int j = 31; j <= 38; j++){
			a = new Tile( j , 8 );
			list.add( a );
		}
		for(int j = 41; j <= 48; j++){
			a = new Tile( j , 8 );
			list.add( a );
		}
		for(int j = 51; j <= 58; j++){
			a = new Tile( j , 8 );
			list.add( a );
		}
		return list;
	}
	
	/**
	 * 38 tiles carrying 37 real numbers, for key 37:37-37-0. All are kind 0 except 4 and 24, which
	 * are kind 1. 14, 33 and 34 are skipped, and a -1 tile sits between 32 and 35, at index 31.
	 */
	private List<Tile> buildThirtySevenLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 3; j++){
			a = new Tile( j , 0 );
			list.add( a );
		}
		a = new Tile( 4 , 1 );
		list.add( a );
		for(int j = 5; j <= 13; j++){
			a = new Tile( j , 0 );
			list.add( a );
		}
		for(int j = 15; j <= 23; j++){
			a = new Tile( j , 0 );
			list.add( a );
		}
		a = new Tile( 24 , 1 );
		list.add( a );
		for(int j = 25; j <= 32; j++){
			a = new Tile( j , 0 );
			list.add( a );
		}
		a = new Tile( -1 , 0 );
		list.add( a );
		for(int j = 35; j <= 40; j++){
			a = new Tile( j , 0 );
			list.add( a );
		}
		return list;
	}
	
	/**
	 * 40 kind-0 tiles: 1 to 32, a -1 at index 32 where 33 would stand, then 34 to 40. Every other
	 * tile therefore still sits at index number minus one.
	 */
	private List<Tile> buildThirtyNineLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 32; j++){
			a = new Tile( j , 0 ); 
			list.add( a );
		}
		a = new Tile( -1 , 0 ); 
		list.add( a );		
		for(int j = 34; j <= 40; j++){
			a = new Tile( j , 0 ); 
			list.add( a );
		}		
		return list;		
	}
	
	/**
	 * 57 tiles with 56 real numbers. All are kind 0 except 4, 24 and 44, which are kind 1. 14, 34,
	 * 53 and 54 are skipped, and a -1 tile at index 50 follows 52.
	 */
	private List<Tile> buildFiftySixLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 3; j++){
			a = new Tile( j , 0 ); 
			list.add( a );
		}
		a = new Tile( 4 , 1 ); 
		list.add( a );
		for(int j = 5; j <= 13; j++){
			a = new Tile( j , 0 ); 
			list.add( a );
		}
		for(int j = 15; j <= 23; j++){
			a = new Tile( j , 0 ); 
			list.add( a );
		}
		a = new Tile( 24 , 1 ); 
		list.add( a );
		for(int j = 25; j <= 33; j++){
			a = new Tile( j , 0 ); 
			list.add( a );
		}
		for(int j = 35; j <= 43; j++){
			a = new Tile( j , 0 ); 
			list.add( a );
		}
		a = new Tile( 44 , 1 ); 
		list.add( a );
		for(int j = 45; j <= 52; j++){
			a = new Tile( j , 0 ); 
			list.add( a );
		}
		a = new Tile( -1 , 0 ); 
		list.add( a );
		for(int j = 55; j <= 60; j++){
			a = new Tile( j , 0 ); 
			list.add( a );	
		}		
		return list;		
	}	
	
	/**
	 * 29 kind-0 tiles holding every number 1 to 28 once: 1 to 19, odd 21-27, a -1 tile, then 20,
	 * then even 22-28. The -1 at index 23 places the even run 20 to 28 at indexes 24 to 28.
	 */
	private List<Tile> buildTwentyEightLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 19; j++){
			a = new Tile( j , 0 ); 
			list.add( a );	
		}
		a = new Tile( 21 , 0 ); 
		list.add( a );
			
		a = new Tile( 23 , 0 ); 
		list.add( a );
		a = new Tile( 25 , 0 ); 
		list.add( a );
		a = new Tile( 27 , 0 ); 
		list.add( a );

		
		a = new Tile( -1 , 0 ); 
		list.add( a );
		a = new Tile( 20 , 0 ); 
		list.add( a );
		
		a = new Tile( 22 , 0 ); 
		list.add( a );
		a = new Tile( 24 , 0 ); 
		list.add( a );
		a = new Tile( 26 , 0 ); 
		list.add( a );
		a = new Tile( 28 , 0 ); 
		list.add( a );
		
		return list;
	}

	/**
	 * 23 tiles: 1-6 as kind 0, 7-12 as kind 1, 13-18 as kind 0, then odd 19-27 as kind 1. Even
	 * numbers above 18 are left out.
	 */
	private List<Tile> buildTwentyEightLayoutC(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 6; j++){
			a = new Tile( j  , 0 ); 
			list.add( a );	
		}		
		for(int j = 7; j <= 12; j++){
			a = new Tile( j , 1 ); 
			list.add( a );	
		}		
		for(int j = 13; j <= 18; j++){
			a = new Tile( j , 0 ); 
			list.add( a );	
		}		
		a = new Tile( 19 , 1 ); 
		list.add( a );
		a = new Tile( 21 , 1 ); 
		list.add( a );
		a = new Tile( 23 , 1 ); 
		list.add( a );
		a = new Tile( 25 , 1 ); 
		list.add( a );
		a = new Tile( 27 , 1 ); 
		list.add( a );
		return list;
	}			
	
	/**
	 * 23 tiles: 1-18 as kind 0 and odd 19-27 as kind 1. It differs from buildTwentyEightLayoutC
	 * only in keeping 7-12 at kind 0.
	 */
	private List<Tile> buildTwentyEightLayoutB(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 18; j++){
			a = new Tile( j , 0 ); 
			list.add( a );	
		}		
		
		a = new Tile( 19 , 1 ); 
		list.add( a );
		a = new Tile( 21 , 1 ); 
		list.add( a );
		a = new Tile( 23 , 1 ); 
		list.add( a );
		a = new Tile( 25 , 1 ); 
		list.add( a );
		a = new Tile( 27 , 1 ); 
		list.add( a );
		return list;
	}	
	
	
	/**
	 * 30 tiles holding 29 real numbers, in five blocks of six. The blocks are 1-6 as kind 0, 7-12
	 * as kind 1, odd 13-21 plus a -1 tile as kind 2, 23-28 as kind 0, and 29-34 as kind 1. The -1
	 * fills the sixth slot of the kind-2 block.
	 */
	private List<Tile> buildThirtyFourLayoutB(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 6; j++){
			a = new Tile( j  , 0 ); 
			list.add( a );	
		}		
		for(int j = 7; j <= 12; j++){
			a = new Tile( j , 1 ); 
			list.add( a );	
		}				
		a = new Tile( 13 , 2 ); 
		list.add( a );
		a = new Tile( 15 , 2 ); 
		list.add( a );
		a = new Tile( 17 , 2 ); 
		list.add( a );
		a = new Tile( 19 , 2 ); 
		list.add( a );
		a = new Tile( 21 , 2 ); 
		list.add( a );
		a = new Tile( -1 , 2 ); 
		list.add( a );
		
		for(int j = 23; j <= 28; j++){
			a = new Tile( j , 0 ); 
			list.add( a );	
		}	
		
		for(int j = 29; j <= 34; j++){
			a = new Tile( j , 1 ); 
			list.add( a );	
		}	
		return list;
	}		
	
	/**
	 * 42 kind-0 tiles holding each number 1 to 40 once, with -1 tiles at indexes 23 and 29.
	 */
	private List<Tile> buildFortyTwoLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 0; j < 42; j++){
			// The offset from index to number drops by one after each -1. Below 23 the number is
			// j+1, between the two -1 tiles it is j, and after them it is j-1; so j = 22 gives 23,
			// j = 24 gives 24 and j = 30 gives 29.
			if( j < 23 )
				a = new Tile( j + 1 , 0 );
			else if( j == 23 )
				a = new Tile( -1 , 0 );
			else if( j < 29 )
				a = new Tile( j , 0 );
			else if( j == 29 )
				a = new Tile( -1 , 0 );
			else
				a = new Tile( j - 1 , 0 );
			list.add( a );
		}
		return list;
	}

	/**
	 * 50 tiles: the ten odd numbers 1-19 as kind 5, then 21-60 as kind 10. buildOddLayout produces
	 * the same tiles.
	 */
	private List<Tile> buildFortyLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile( 1 , 5 ); 
		list.add( a );
		a = new Tile( 3 , 5 ); 
		list.add( a );
		a = new Tile( 5 , 5 ); 
		list.add( a );
		a = new Tile( 7 , 5 ); 
		list.add( a );
		a = new Tile( 9 , 5 ); 
		list.add( a );
		a = new Tile( 11 , 5 ); 
		list.add( a );
		a = new Tile( 13 , 5 ); 
		list.add( a );
		a = new Tile( 15 , 5 ); 
		list.add( a );
		a = new Tile( 17 , 5 ); 
		list.add( a );
		a = new Tile( 19 , 5 ); 
		list.add( a );
		
		for(int j = 21; j <= 60; j++){
			a = new Tile( j , 10 ); 
			list.add( a );	
		}	
		return list;
	}	
	
	/**
	 * 25 tiles: 1-15 as kind 0 and 16-25 as kind 1.
	 */
	private List<Tile> buildTwentyFiveLayoutB(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 15; j++){
			a = new Tile( j , 0 ); 
			list.add( a );	
		}		
		for(int j = 16; j <= 25; j++){
			a = new Tile( j , 1 ); 
			list.add( a );	
		}		
		return list;
	}	
	
	
	/**
	 * Twenty-five kind-5 tiles numbered 1 to 25.
	 */
	private List<Tile> buildTwentyFiveLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 25; j++){
			a = new Tile( j , 5 ); 
			list.add( a );	
		}		
		return list;
	}	
	
	
	
	/**
	 * Numbers 1 to 24 as kind 5, then a -1 kind-5 tile as the 25th entry. The list is as long as
	 * buildTwentyFiveLayout, but 25 itself is absent.
	 */
	private List<Tile> buildTwentyFourPlusLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 24; j++){
			a = new Tile( j , 5 ); 
			list.add( a );	
		}		
		a = new Tile( -1 , 5 ); 
		list.add( a );
		return list;
	}			
	
	/**
	 * 28 tiles with 27 real numbers, in six groups. Groups g = 1 and 2 hold six kind-8 tiles:
	 * 2g-1, 2g, a tag-1 tile (9, 11), 2g+15, 2g+16, and a tag-1 tile (25, 26). Groups g = 3 to 6
	 * hold four kind-4 tiles, g+2, g+10, g+18 and g+24, with the last one -1 in group 6. 10 and 12
	 * never appear.
	 */
	private List<Tile> buildTwentyNineLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile( 1 , 8 );
		list.add( a );
		a = new Tile( 2 , 8 );
		list.add( a );
		a = new Tile( 9 , 8 ).setTag(1);
		list.add( a );
		a = new Tile( 17 , 8 );
		list.add( a );
		a = new Tile( 18 , 8 );
		list.add( a );
		a = new Tile( 25 , 8 ).setTag(1);
		list.add( a );
		
		a = new Tile( 3 , 8 );
		list.add( a );
		a = new Tile( 4 , 8 );
		list.add( a );
		a = new Tile( 11 , 8 ).setTag(1);
		list.add( a );
		a = new Tile( 19 , 8 );
		list.add( a );
		a = new Tile( 20 , 8 );
		list.add( a );
		a = new Tile( 26 , 8 ).setTag(1);
		list.add( a );
		
		a = new Tile( 5 , 4 );
		list.add( a );
		a = new Tile( 13 , 4 );
		list.add( a );
		a = new Tile( 21 , 4 );
		list.add( a );
		a = new Tile( 27 , 4 );
		list.add( a );
		
		a = new Tile( 6 , 4 );
		list.add( a );
		a = new Tile( 14 , 4 );
		list.add( a );
		a = new Tile( 22 , 4 );
		list.add( a );
		a = new Tile( 28 , 4 );
		list.add( a );
		
		a = new Tile( 7 , 4 );
		list.add( a );
		a = new Tile( 15 , 4 );
		list.add( a );
		a = new Tile( 23 , 4 );
		list.add( a );
		a = new Tile( 29 , 4 );
		list.add( a );
		
		a = new Tile( 8 , 4 );
		list.add( a );
		a = new Tile( 16 , 4 );
		list.add( a );
		a = new Tile( 24 , 4 );
		list.add( a );
		a = new Tile( -1 , 4 );
		list.add( a );
		return list;
	}
	
	/**
	 * Adds count tiles numbered first to first+count-1, all with kind count. If count is 0 or less,
	 * nothing is added.
	 */
	private void addSpan( int first , int count, List<Tile> list ){
         // max is the last number added, so addSpan(21, 10, list) adds 21 to 30, each of kind 10.
         // If first plus count overflows int, max wraps negative and nothing is added.
         int max = first+count-1;
         for(int i = first; i <= max; i++){
				list.add( new Tile( i , count));
         }	
	}
	
	/**
	 * Adds first to last inclusive, all of the given kind. If first > last, nothing is added.
	 */
	private void addRange( int first , int last, int kind, List<Tile> list ){      
        // Inclusive on both ends, so addRange(11, 70, 10, list) adds 60 tiles. last must stay
        // below Integer.MAX_VALUE: at that value i <= last holds for every int and the loop would
        // not end.
        for(int i = first; i <= last; i++){
        	list.add( new Tile(i,kind) );
        }	
	}		
	
	/**
	 * 54 tiles via addSpan, whose kind equals the span length: 1-7 and 11-17 as kind 7, then four
	 * ten-wide rows, 21-30 to 51-60, as kind 10.
	 */
	private List<Tile> buildBandsLayoutA(){
		List<Tile> list = new ArrayList<Tile>();
		addSpan( 1, 7 , list );
		addSpan( 11, 7 , list );
		addSpan( 21, 10 , list );
		addSpan( 31, 10 , list );
		addSpan( 41, 10 , list );
		addSpan( 51, 10 , list );
		return list;
	}	
	
	/**
	 * 58 tiles: 1-8 as kind 8, then five ten-wide rows, 11-20 to 51-60, as kind 10.
	 */
	private List<Tile> buildBandsLayoutB(){
		List<Tile> list = new ArrayList<Tile>();
		addSpan( 1, 8 , list );
		addSpan( 11, 10 , list );
		addSpan( 21, 10 , list );
		addSpan( 31, 10 , list );
		addSpan( 41, 10 , list );
		addSpan( 51, 10 , list );
		return list;
	}		
	
	/**
	 * 48 tiles: eight kind-4 tiles from the even numbers 12-18 and 22-28, then 31-70 as kind 10.
	 * The first four are added as 14, 16, 12, 18, so list order departs from numeric order there,
	 * while 22-28 come in ascending order.
	 */
	private List<Tile> buildSparseLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
			a = new Tile( 14 , 4 ); 
			list.add( a );
			a = new Tile( 16 , 4 ); 
			list.add( a );		
			a = new Tile( 12 , 4 ); 
			list.add( a );		
			a = new Tile( 18 , 4 ); 
			list.add( a );
			
			a = new Tile( 22 , 4 ); 
			list.add( a );		
			a = new Tile( 24 , 4 ); 
			list.add( a );			
			a = new Tile( 26 , 4 ); 
			list.add( a );		
			a = new Tile( 28 , 4 ); 
			list.add( a );
			for(int j = 31; j <= 70; j++){
				a = new Tile( j , 10 ); 
				list.add( a );
			}	
		return list;
	}	
	
	/**
	 * 40 tiles: odd 11-17 and odd 21-27 as kind 4, then four rows of eight, 31-38 to 61-68, as
	 * kind 8.
	 */
	private List<Tile> buildSparseGridA(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
			a = new Tile( 11 , 4 ); 
			list.add( a );
			a = new Tile( 13 , 4 ); 
			list.add( a );		
			a = new Tile( 15 , 4 ); 
			list.add( a );		
			a = new Tile( 17 , 4 ); 
			list.add( a );
			
			a = new Tile( 21 , 4 ); 
			list.add( a );		
			a = new Tile( 23 , 4 ); 
			list.add( a );			
			a = new Tile( 25 , 4 ); 
			list.add( a );		
			a = new Tile( 27 , 4 ); 
			list.add( a );
		
			for(int j = 31; j <= 38; j++){
				a = new Tile( j , 8 ); 
				list.add( a );
			}	
			for(int j = 41; j <= 48; j++){
				a = new Tile( j , 8 ); 
				list.add( a );
			}	
			for(int j = 51; j <= 58; j++){
				a = new Tile( j , 8 ); 
				list.add( a );
			}	
			for(int j = 61; j <= 68; j++){
				a = new Tile( j , 8 ); 
				list.add( a );
			}				
		return list;
	}		
	
	
	/**
	 * 44 tiles: 11-16 and 21-26 as kind 6, then the same four kind-8 rows as buildSparseGridA.
	 */
	private List<Tile> buildSparseGridB(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 11; j <= 16; j++){
			a = new Tile( j , 6 );
			list.add( a );
		}	
		for(int j = 21; j <= 26; j++){
			a = new Tile( j , 6 );
			list.add( a );
		}	
		for(int j = 31; j <= 38; j++){
			a = new Tile( j , 8 ); 
			list.add( a );
		}	
		for(int j = 41; j <= 48; j++){
			a = new Tile( j , 8 ); 
			list.add( a );
		}	
		for(int j = 51; j <= 58; j++){
			a = new Tile( j , 8 ); 
			list.add( a );
		}	
		for(int j = 61; j <= 68; j++){
			a = new Tile( j , 8 ); 
			list.add( a );
		}				
		return list;
	}			
 	
	/**
	 * 1 to 60 in order, all kind 10. Several keys in layoutFor share it, and each call still gets
	 * its own list.
	 */
	private List<Tile> buildSixtyRangeLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 60; j++){
			a = new Tile( j , 10 ); 
			list.add( a );
		}	
		return list;
	}		
	
	
	/**
	 * 50 tiles: 1-5 as kind 5, 11-50 as kind 10, and 51-55 as kind 5. buildSplitLayout yields the
	 * same tiles.
	 */
	private List<Tile> buildFiftyFiveLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 5; j++){
			a = new Tile( j , 5 );
			list.add( a );
		}	
		
		for(int j = 11; j <= 20; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}	

		for(int j = 21; j <= 30; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}	
		
		for(int j = 31; j <= 40; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}	
		for(int j = 41; j <= 50; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}	
		for(int j = 51; j <= 55; j++){
			a = new Tile( j , 5 );
			list.add( a );
		}			
		return list;
	}	
	
	
	/**
	 * 51 tiles: 1-5 as kind 7, 11-50 as kind 10, and 51-56 as kind 6. Only the kind of the first
	 * five tiles differs from buildFiftyOneLayout.
	 */
	private List<Tile> buildFiftyFiveSevenLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 5; j++){
			a = new Tile( j , 7 );
			list.add( a );
		}	
		
		for(int j = 11; j <= 20; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}	

		for(int j = 21; j <= 30; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}	
		
		for(int j = 31; j <= 40; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}	
		for(int j = 41; j <= 50; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}	
		for(int j = 51; j <= 56; j++){
			a = new Tile( j , 6 );
			list.add( a );
		}			
		return list;
	}		
	
	/**
	 * 50 tiles: 1-5 and 11-15 as kind 5, then 21-60 as kind 10. buildBandLayout and
	 * buildBandLayoutB produce the same tiles.
	 */
	private List<Tile> buildFiftyFiveRangeLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 5; j++){
			a = new Tile( j , 5 );
			list.add( a );
		}
		for(int j = 11; j <= 15; j++){
			a = new Tile( j , 5 );
			list.add( a );
		}
		for(int j = 21; j <= 60; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}
		return list;
	}
	
	/**
	 * 1 to 50 in order, all kind 10; keys 29:50-50-C and 41:50-50-C both map here.
	 */
	private List<Tile> buildFiftyLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 50; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}
		return list;
	}
	
	/**
	 * 51 tiles: 1-5 as kind 5, 11-50 as kind 10, and 51-56 as kind 6.
	 */
	private List<Tile> buildFiftyOneLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 5; j++){
			a = new Tile( j , 5 );
			list.add( a );
		}	
		
		for(int j = 11; j <= 20; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}	

		for(int j = 21; j <= 30; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}	
		
		for(int j = 31; j <= 40; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}	
		for(int j = 41; j <= 50; j++){
			a = new Tile( j , 10 );
			list.add( a );
		}	
		for(int j = 51; j <= 56; j++){
			a = new Tile( j , 6 );
			list.add( a );
		}			
		return list;	
	}
	
	/**
	 * 72 kind-14 tiles, 64 with real numbers, for key 46:64-64-0. Each of the first three rows
	 * holds units 1-5 and 8-10 of its decade, plus three tag-1 tiles 100 above the odd units 1, 3,
	 * 5 (101, 103, 105 in the first row). Rows four and five instead add the untagged runs 131-136
	 * and 141-146. Eight -1 tiles follow, then 151, 153 and 155 with tag 1.
	 */
	private List<Tile> buildSixtyFourLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 5; j++){
			a = new Tile( j  , 14);
			list.add( a );
		}
		a = new Tile( 8  , 14);
		list.add( a );
		a = new Tile( 9  , 14);
		list.add( a );
		a = new Tile( 10  , 14);
		list.add( a );
		a = new Tile( 101  , 14 ).setTag(1);
		list.add( a );
		a = new Tile( 103  , 14 ).setTag(1);
		list.add( a );
		a = new Tile( 105  , 14 ).setTag(1);
		list.add( a );
		
		for(int j = 11; j <= 15; j++){
			a = new Tile( j  , 14);
			list.add( a );
		}
		a = new Tile( 18  , 14);
		list.add( a );
		a = new Tile( 19  , 14);
		list.add( a );
		a = new Tile( 20  , 14);
		list.add( a );
		a = new Tile( 111  , 14 ).setTag(1);
		list.add( a );
		a = new Tile( 113  , 14 ).setTag(1);
		list.add( a );
		a = new Tile( 115  , 14 ).setTag(1);
		list.add( a );
		
		for(int j = 21; j <= 25; j++){
			a = new Tile( j  , 14);
			list.add( a );
		}
		for(int j = 28; j <= 30; j++){
			a = new Tile( j  , 14);
			list.add( a );
		}
		a = new Tile( 121  , 14 ).setTag(1);
		list.add( a );
		a = new Tile( 123  , 14 ).setTag(1);
		list.add( a );
		a = new Tile( 125  , 14 ).setTag(1);
		list.add( a );
		
		for(int j = 31; j <= 35; j++){
			a = new Tile( j  , 14);
			list.add( a );
		}
		for(int j = 38; j <= 40; j++){
			a = new Tile( j  , 14);
			list.add( a );
		}
		a = new Tile( 131  , 14 );
		list.add( a );
		a = new Tile( 132  , 14 );
		list.add( a );
		a = new Tile( 133  , 14 );
		list.add( a );
		a = new Tile( 134  , 14 );
		list.add( a );
		a = new Tile( 135  , 14 );
		list.add( a );
		a = new Tile( 136  , 14 );
		list.add( a );
		
		for(int j = 41; j <= 45; j++){
			a = new Tile( j  , 14);
			list.add( a );
		}
		for(int j = 48; j <= 50; j++){
			a = new Tile( j  , 14);
			list.add( a );
		}
		a = new Tile( 141  , 14 );
		list.add( a );
		a = new Tile( 142  , 14 );
		list.add( a );
		a = new Tile( 143  , 14 );
		list.add( a );
		a = new Tile( 144  , 14 );
		list.add( a );
		a = new Tile( 145  , 14 );
		list.add( a );
		a = new Tile( 146  , 14 );
		list.add( a );
		
		for(int j = 1; j <= 8; j++){
			a = new Tile( -1  , 14 );
			list.add( a );
		}
		
		a = new Tile( 151  , 14 ).setTag(1);
		list.add( a );
		a = new Tile( 153  , 14 ).setTag(1);
		list.add( a );
		a = new Tile( 155  , 14 ).setTag(1);
		list.add( a );
		
		return list;
	}		
	
	
	/**
	 * b*8 = 96 kind-12 tiles numbered 1 to 96 in order, for key 42:100-100-0.
	 */
	private List<Tile> buildHundredLayout(){
		Tile a;
		final int b = 12;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= b*8; j++){
			a = new Tile( j  , 12);
			list.add( a );
		}
		return list;		
	}			
	
	
	/**
	 * 48 tiles: the even numbers 12-18 and 22-28 as kind 4, in ascending order, then 31-70 as kind
	 * 8.
	 */
	private List<Tile> buildEightLayoutB(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile( 12, 4);
		list.add( a );
		
		a = new Tile( 14, 4);
		list.add( a );
		
		a = new Tile( 16, 4);
		list.add( a );
		
		a = new Tile( 18, 4);
		list.add( a );
		

		
		a = new Tile( 22, 4);
		list.add( a );
		
		a = new Tile( 24, 4);
		list.add( a );
		
		a = new Tile( 26, 4);
		list.add( a );
		
		a = new Tile( 28, 4);
		list.add( a );
		
		for(int j = 31; j <= 70; j++){
			a = new Tile( j  , 8);
			list.add( a );
		}			
		return list;		
	}	
	
	/**
	 * Five kind-5 tiles numbered 1 to 5, which layoutFor returns for key 29:50-50-0.
	 */
	private List<Tile> buildFiveLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile( 1 , 5 );
		list.add( a );
		a = new Tile( 2 , 5 );
		list.add( a );
		a = new Tile( 3 , 5 );
		list.add( a );
		a = new Tile( 4 , 5 );
		list.add( a );
		a = new Tile( 5 , 5 );
		list.add( a );
		return list;
	}
	
	/**
	 * 1 to 58 in order, all kind 8; layoutFor routes key 39:48-48-0 here.
	 */
	private List<Tile> buildFullLayout58(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for(int j = 1; j <= 58; j++){
			a = new Tile( j , 8 );
			list.add( a );
		}
		return list;
	}
	
	/**
	 * 50 tiles in five blocks of ten, for key 10000, which lookupSizes maps to {4, 6}. In each of
	 * the first four blocks, b = 1 to 4, the tiles b and 2b+9 come first as kind 1. Two kind-0
	 * columns of four follow, starting at 19+2b and 20+2b and stepping by ten. The fifth block
	 * starts with 5 as kind 1, followed by nine kind-0 tiles.
	 */
	private List<Tile> buildSpecialLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile( 1 , 1 );
		list.add( a );
		a = new Tile( 11 , 1 );
		list.add( a );
		a = new Tile( 21 , 0 );
		list.add( a );
		a = new Tile( 31 , 0 );
		list.add( a );
		a = new Tile( 41 , 0 );
		list.add( a );
		a = new Tile( 51 , 0 );
		list.add( a );
		a = new Tile( 22 , 0 );
		list.add( a );
		a = new Tile( 32 , 0 );
		list.add( a );
		a = new Tile( 42 , 0 );
		list.add( a );
		a = new Tile( 52 , 0 );
		list.add( a );
		
		a = new Tile( 2 , 1 );
		list.add( a );
		a = new Tile( 13 , 1 );
		list.add( a );
		a = new Tile( 23 , 0 );
		list.add( a );
		a = new Tile( 33 , 0 );
		list.add( a );
		a = new Tile( 43 , 0 );
		list.add( a );
		a = new Tile( 53 , 0 );
		list.add( a );
		a = new Tile( 24 , 0 );
		list.add( a );
		a = new Tile( 34 , 0 );
		list.add( a );
		a = new Tile( 44 , 0 );
		list.add( a );
		a = new Tile( 54 , 0 );
		list.add( a );
		
		a = new Tile( 3 , 1 );
		list.add( a );
		a = new Tile( 15 , 1 );
		list.add( a );
		a = new Tile( 25 , 0 );
		list.add( a );
		a = new Tile( 35 , 0 );
		list.add( a );
		a = new Tile( 45 , 0 );
		list.add( a );
		a = new Tile( 55 , 0 );
		list.add( a );
		a = new Tile( 26 , 0 );
		list.add( a );
		a = new Tile( 36 , 0 );
		list.add( a );
		a = new Tile( 46 , 0 );
		list.add( a );
		a = new Tile( 56 , 0 );
		list.add( a );
		
		a = new Tile( 4 , 1 );
		list.add( a );
		a = new Tile( 17 , 1 );
		list.add( a );
		a = new Tile( 27 , 0 );
		list.add( a );
		a = new Tile( 37 , 0 );
		list.add( a );
		a = new Tile( 47 , 0 );
		list.add( a );
		a = new Tile( 57 , 0 );
		list.add( a );
		a = new Tile( 28 , 0 );
		list.add( a );
		a = new Tile( 38 , 0 );
		list.add( a );
		a = new Tile( 48 , 0 );
		list.add( a );
		a = new Tile( 58 , 0 );
		list.add( a );
		
		a = new Tile( 5 , 1 );
		list.add( a );
		a = new Tile( 27 , 0 );
		list.add( a );
		a = new Tile( 37 , 0 );
		list.add( a );
		a = new Tile( 36 , 0 );
		list.add( a );
		a = new Tile( 46 , 0 );
		list.add( a );
		a = new Tile( 56 , 0 );
		list.add( a );
		a = new Tile( 28 , 0 );
		list.add( a );
		a = new Tile( 38 , 0 );
		list.add( a );
		a = new Tile( 48 , 0 );
		list.add( a );
		a = new Tile( 58 , 0 );
		list.add( a );
		return list;
	}

	/**
	 * 51 tiles: odd 11-19 plus 20 as kind 6, odd 21-29 as kind 5, then 31-70 as kind 10.
	 */
	private List<Tile> buildCornerLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile( 11 , 6 );
		list.add( a );
		a = new Tile( 13 , 6 );
		list.add( a );
		a = new Tile( 15 , 6 );
		list.add( a );
		a = new Tile( 17 , 6 );
		list.add( a );
		a = new Tile( 19 , 6 );
		list.add( a );
		a = new Tile( 20 , 6 );
		list.add( a );
		
		a = new Tile( 21 , 5 );
		list.add( a );
		a = new Tile( 23 , 5 );
		list.add( a );
		a = new Tile( 25 , 5 );
		list.add( a );
		a = new Tile( 27 , 5 );
		list.add( a );
		a = new Tile( 29 , 5 );
		list.add( a );
		for( int i = 31; i <= 70; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}
		return list;
	}	
	
	
	/**
	 * 50 tiles: 1-5 as kind 5, 11-50 as kind 10, and 51-55 as kind 5.
	 */
	private List<Tile> buildSplitLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for( int i = 1; i <= 5; i++ ){
			a = new Tile( i , 5 );
			list.add( a );
		}		
		for( int i = 11; i <= 50; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}
		
		for( int i = 51; i <= 55; i++ ){
			a = new Tile( i , 5 );
			list.add( a );
		}		
		return list;
	}
	
	
	/**
	 * 50 tiles: 1-5 and 11-15 as kind 5, then four ten-wide rows, 21-30 to 51-60, as kind 10.
	 */
	private List<Tile> buildBandLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for( int i = 1; i <= 5; i++ ){
			a = new Tile( i , 5 );
			list.add( a );
		}
		for( int i = 11; i <= 15; i++ ){
			a = new Tile( i , 5 );
			list.add( a );
		}
		for( int i = 21; i <= 30; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}
		for( int i = 31; i <= 40; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}		
		
		for( int i = 41; i <= 50; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}		

		for( int i = 51; i <= 60; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}
		return list;
	}
		
	/**
	 * Same output as buildBandLayout. layoutFor uses this method for key 41:50-50-A and
	 * buildBandLayout for 29:50-50-A.
	 */
	private List<Tile> buildBandLayoutB(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for( int i = 1; i <= 5; i++ ){
			a = new Tile( i , 5 );
			list.add( a );
		}
		
		for( int i = 11; i <= 15; i++ ){
			a = new Tile( i , 5 );
			list.add( a );
		}		
		for( int i = 21; i <= 30; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}
		for( int i = 31; i <= 40; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}		
		
		for( int i = 41; i <= 50; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}		

		for( int i = 51; i <= 60; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}
		return list;
	}	
	
	
	/**
	 * 55 tiles: 1-10 as kind 10, 11-15 as kind 5, and 21-60 as kind 10. 16-20 are skipped.
	 */
	private List<Tile> buildMixedLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for( int i = 1; i <= 10; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}
		for( int i = 11; i <= 15; i++ ){
			a = new Tile( i , 5 );
			list.add( a );
		}
		for( int i = 21; i <= 60; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}
		return list;
	}
	
	
	/**
	 * 55 tiles: 1-5 as kind 5, then 11-60 as kind 10 with no gap.
	 */
	private List<Tile> buildLowerLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for( int i = 1; i <= 5; i++ ){
			a = new Tile( i , 5 );
			list.add( a );
		}

		for( int i = 11; i <= 60; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}
		return list;
	}
	
	
	

	/**
	 * Forty kind-10 tiles numbered 21 to 60; nothing below 21 is added.
	 */
	private List<Tile> buildUpperLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for( int i = 21; i <= 60; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}
		return list;
	}	
	
	
	/**
	 * 50 tiles: the odd numbers 1-19 as kind 5, then four rows covering 21-60 with the local kind
	 * constant, 10.
	 */
	private List<Tile> buildOddLayout(){
		Tile a;
		final int kind = 10;
		List<Tile> list = new ArrayList<Tile>();
		a = new Tile( 1 , 5 );
		list.add( a );
		a = new Tile( 3 , 5 );
		list.add( a );
		a = new Tile( 5 , 5 );
		list.add( a );
		a = new Tile( 7 , 5 );
		list.add( a );
		a = new Tile( 9 , 5 );
		list.add( a );
		a = new Tile( 11 , 5 );
		list.add( a );
		a = new Tile( 13 , 5 );
		list.add( a );
		a = new Tile( 15 , 5 );
		list.add( a );
		a = new Tile( 17 , 5 );
		list.add( a );
		a = new Tile( 19 , 5 );
		list.add( a );
		
		for(int i = 21; i <= 30; i++ ){
			a = new Tile( i , kind );
			list.add( a );
		}
		for(int i = 31; i <= 40; i++ ){
			a = new Tile( i , kind );
			list.add( a );
		}		
		

		for(int i = 41; i <= 50; i++ ){
			a = new Tile( i , kind );
			list.add( a );
		}		

		for(int i = 51; i <= 60; i++ ){
			a = new Tile( i , kind );
			list.add( a );
		}	
		return list;
	}	

	/**
	 * 45 tiles: 1-5 as kind 5, then 21-60 as kind 10. 6 to 20 never appear.
	 */
	private List<Tile> buildRangedLayout(){
		Tile a;
		List<Tile> list = new ArrayList<Tile>();
		for( int i = 1; i <= 5; i++ ){
			a = new Tile( i , 5 );
			list.add( a );
		}		

		for(int i = 21; i <= 30; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}		
		
		for(int i = 31; i <= 40; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}		
		
		for(int i = 41; i <= 50; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}		
		
		for(int i = 51; i <= 60; i++ ){
			a = new Tile( i , 10 );
			list.add( a );
		}		
		return list;
	}		

	/**
	 * 32 kind-0 tiles on a 4 by 8 grid. The list runs row by row, while setOrder records each
	 * tile's column-major rank.
	 */
	private List<Tile> buildGridLayout4(){
		Tile a;
		final int rows = 4;
		final int cols = 8;
		List<Tile> list = new ArrayList<Tile>();
		for( int i = 1; i <= rows; i++ ){
			for(int j = 0 ; j < cols; j++){
				// Row i is the units digit and column j the tens, so i = 2, j = 3 gives tile 32.
				a = new Tile( i + j*10 , 0 );
				// i + 4j counts down each column first, ranking the tiles 1 to 32 once each: tile
				// 11 gets 5 and tile 74 gets 32. The list itself stays in row order.
				a.setOrder(i + j*rows);
				list.add( a );				
			}			
		}		
		return list;
	}	
	
	/**
	 * 48 kind-0 tiles on a 6 by 8 grid, numbered i + 10j as in buildGridLayout4: 1-6, 11-16 and so
	 * on up to 71-76.
	 */
	private List<Tile> buildGridLayout6(){
		Tile a;
		final int rows = 6;
		final int cols = 8;
		List<Tile> list = new ArrayList<Tile>();
		for( int i = 1; i <= rows; i++ ){
			for(int j = 0 ; j < cols; j++){
				a = new Tile( i + j*10 , 0 );
				// With six rows the column-major rank is i + 6j, covering 1 to 48; tile 76 (i = 6,
				// j = 7) gets 48.
				a.setOrder(i + j*rows);
				list.add( a );				
			}			
		}		
		return list;		
	}
	
	/**
	 * 27 tiles built from three local sizes, m = 10, n = 3 and q = 6. They are six kind-10 tiles
	 * 1-6, three kind-3 tiles at the start of each of the 10s, 20s and 30s, and six kind-6 tiles
	 * at the start of each of the 40s and 50s.
	 */
	private List<Tile> buildTwentySevenLayout(){
		Tile a;
		final int m = 10;
		final int n = 3;
		final int q = 6;
		List<Tile> list = new ArrayList<Tile>();
		
		// The bound m-4 gives this run 6 tiles while their kind is m, so changing m changes both
		// how many tiles are added here and their kind.
		for( int i = 1; i <= m-4; i++ ){
			a = new Tile( i , m );
			list.add( a );
		}

		for( int i = m+1; i <= m+n; i++ ){
			a = new Tile( i , n );
			list.add( a );
		}	

		for( int i = 2*m+1; i <= 2*m+n; i++ ){
			a = new Tile( i , n );
			list.add( a );
		} 
		
		
		for( int i = 3*m+1; i <= 3*m+n; i++ ){
			a = new Tile( i , n );
			list.add( a );
		}		
		

		for( int i = 4*m+1; i <= 4*m+q; i++ ){
			a = new Tile( i , q );
			list.add( a );
		}
		
		for( int i = 5*m+1; i <= 5*m+q; i++ ){
			a = new Tile( i , q );
			list.add( a );
		}		
		
		return list;			
	}		

    // Returns the two size values for a layout key; both stay 0 for unknown keys.
    public int[] lookupSizes(String key) {
    	// Both slots start at 0, so a key without a branch returns {0, 0}. Each branch writes slot
    	// 0 and then slot 1 through s; for example, 4:40-40-0 returns {7, 6}.
    	int[] sizes = new int[2];
    	int s = 0;
    	// Only exact, case-sensitive matches count, and a null key throws NullPointerException
    	// here. Keys may share a pair: 4:19-19-0 through 4:24-19-0 all return {6, 5}.
    	if ( key.equals("4:15-15-0")) {
    		sizes[s++] = 3;
    		sizes[s++] = 5;
    	} else if ( key.equals("4:19-15-0")) {
    		sizes[s++] = 3;
    		sizes[s++] = 5;
    	} else if ( key.equals("4:19-19-0")) {
    		sizes[s++] = 6;
    		sizes[s++] = 5;
    	} else if ( key.equals("4:21-21-0")) {
    		sizes[s++] = 6;
    		sizes[s++] = 5;
    	} else if ( key.equals("4:24-24-0")) {
    		sizes[s++] = 6;
    		sizes[s++] = 5;
    	} else if ( key.equals("4:24-21-0")) {
    		sizes[s++] = 6;
    		sizes[s++] = 5;
    	} else if ( key.equals("4:24-19-0"))  {
    		sizes[s++] = 6;
    		sizes[s++] = 5;
    	} else if ( key.equals("4:24-15-0"))  {
    		sizes[s++] = 3;
    		sizes[s++] = 5;
    	} else if( key.equals("4:28-28-0")) {
    		sizes[s++] = 5;
    		sizes[s++] = 6;    		
    	} else if( key.equals("4:28-23-A")) {
    		sizes[s++] = 5;
    		sizes[s++] = 6;    		
    	} else if( key.equals("4:28-23-B")) {
    		sizes[s++] = 6;
    		sizes[s++] = 6;  		
    	} else if( key.equals("4:34-29-0")) {
    		sizes[s++] = 9;
    		sizes[s++] = 6;    		
    	} else if( key.equals("4:40-40-0")) {
    		sizes[s++] = 7;
    		sizes[s++] = 6;    		
    	} else if( key.equals("4:40-36-A")) {
    		sizes[s++] = 9;
    		sizes[s++] = 6;    		
    	} else if( key.equals("4:40-36-B")) {
    		sizes[s++] = 9;
    		sizes[s++] = 6;  		
    	} else if( key.equals("1:48-48-0")) {
    		sizes[s++] = 8;
    		sizes[s++] = 6;  		
    	} else if( key.equals("2:48-48-0")) {
    		sizes[s++] = 8;
    		sizes[s++] = 6;     		
    	} else if( key.equals("15:10-10-0")) {
    		sizes[s++] = 3;
    		sizes[s++] = 4; 
    	} else if( key.equals("15:21-21-0")) {
    		sizes[s++] = 6;
    		sizes[s++] = 6;    		
    	} else if( key.equals("8:30-30-0")) {
    		sizes[s++] = 8;
    		sizes[s++] = 6; 
    	} else if( key.equals("25:30-30-0")) {
    		sizes[s++] = 7;
    		sizes[s++] = 6; 
    	} else if( key.equals("24:25-25-0")) {
    		sizes[s++] = 7;
    		sizes[s++] = 5; 
    	} else if( key.equals("29:30-30-0")) {
    		sizes[s++] = 6;
    		sizes[s++] = 6; 
    	} else if( key.equals("21:21-19-0")) {
    		sizes[s++] = 6;
    		sizes[s++] = 5; 
    	} else if( key.equals("32:32-32-0")) {
    		sizes[s++] = 4;
    		sizes[s++] = 8;    		
    	} else if( key.equals("32:48-48-0")) {
    		sizes[s++] = 6;
    		sizes[s++] = 8;    
    	} else if( key.equals("37:37-37-0")) {
    		sizes[s++] = 4;
    		sizes[s++] = 10;    
    	} else if( key.equals("37:56-56-0")) {
    		sizes[s++] = 6;
    		sizes[s++] = 10;    
    	} else if( key.equals("36:39-39-0")) {
    		sizes[s++] = 4;
    		sizes[s++] = 10;  
    	} else if( key.equals("29:45-45-0")) {
    		sizes[s++] = 10;
    		sizes[s++] = 6;     		
    	} else if( key.equals("10000")) {
    		sizes[s++] = 4;
    		sizes[s++] = 6;    			
    	} else if ( key.equals("4:23-23-0")) {
    		sizes[s++] = 4;
    		sizes[s++] = 6;
    	} 
    	// A new array on each call, so a caller can change it without affecting later lookups.
    	return sizes;
    }
    
    /** Returns the tile layout for the given layout key; empty for unknown keys. */
    public List<Tile> layoutFor( final String key ) {
    	// Starts as an empty ArrayList, so an unknown key returns an empty, modifiable list rather
    	// than null.
    	List<Tile> list = new ArrayList<Tile>();
    	// String.equals makes matching exact and case-sensitive, and a null key throws
    	// NullPointerException here. Because the chain is else-if, only the first branch whose
    	// string matches runs.
    	if ( key.equals("4:15-15-0")) {
    		list = buildFifteenLayout();
    	} else if ( key.equals("4:19-15-0")) {
    		list = buildFifteenLayoutC();
    	} else if ( key.equals("4:19-19-0")) {
    		list = buildNineteenLayout();
    	} else if ( key.equals("4:21-21-0")) {
    		list = buildTwentyOneLayout();
    	} else if ( key.equals("4:24-24-0")) {
    		list = buildTwentyFourLayoutB();
    	} else if ( key.equals("4:24-21-0")) {
    		list = buildTwentyOneLayoutB();
    	} else if ( key.equals("4:24-19-0"))  {
    		list = buildTwentyFourLayoutC();
    	} else if ( key.equals("4:24-15-0"))  {
    		list = buildSeventyLayout();
    	} else if( key.equals("4:28-28-0")) {
    		list = buildTwentyEightLayout();
    	} else if( key.equals("4:28-23-A")) {
    		list = buildTwentyEightLayoutB();  		
    	} else if( key.equals("4:28-23-B")) {
    		list = buildTwentyEightLayoutC();     		
    	} else if( key.equals("4:34-29-0")) {
    		list = buildThirtyFourLayoutB();     		
    	} else if( key.equals("4:40-40-0")) {
    		list = buildFortyTwoLayout();
    	} else if( key.equals("4:40-36-A")) {
    		list = buildFortyLayoutA();     		
    	} else if( key.equals("4:40-36-B")) {
    		list = buildFortyLayoutB();     		
    	} else if( key.equals("1:48-48-0")) {
    		// Keys 1:48-48-0 and 2:48-48-0 get the same 48-tile column-major layout here and the
    		// same {8, 6} from lookupSizes.
    		list = buildFortyEightLayout();
    	} else if( key.equals("2:48-48-0")) {
    		list = buildFortyEightLayout();     		
    	} else if( key.equals("15:10-10-0")) {
    		list = buildTenPatternLayout();
    	} else if( key.equals("15:21-21-0")) {
    		list = buildTwentyOnePatternLayout(); 
    	} else if( key.equals("8:30-30-0") ){
    		list = buildThirtyLayoutB();
    	} else if( key.equals("25:30-30-0") ){
    		list = buildThirtyLayoutC();
    	} else if( key.equals("24:25-25-0") ){
    		list = buildTwentyFiveLayoutB();
    	} else if( key.equals("29:30-30-0") ){
    		list = buildSeventyLayoutB();
    	} else if( key.equals("29:50-50-0") ){
    		list = buildFiveLayout();
    	} else if( key.equals("21:21-19-0") ){
    		list = buildNineteenPatternLayout();
    	} else if( key.equals("32:32-32-0") ){
    		list = buildGridLayout4();
    	} else if( key.equals("32:48-48-0") ){
    		list = buildGridLayout6();
    	} else if( key.equals("29:60-60-0") ){
    		list = buildSixtyLayout(); 
    	} else if( key.equals("37:37-37-0") ){
    		list = buildThirtySevenLayout();
    	} else if( key.equals("37:56-56-0") ){
    		list = buildFiftySixLayout();
    	} else if( key.equals("36:39-39-0") ){
    		list = buildThirtyNineLayout();
    	} else if( key.equals("29:45-45-0") ){
    		list = buildFortyFiveMixedLayout();
    	} else if ( key.equals("10000")) {
    		list = buildSpecialLayout();
    	} else if ( key.equals("4:23-23-0")) {
    		list = buildTwentyThreeLayout();
    	} else if ( key.equals("38:35-35-0")) {
    		list = buildSevenGridLayout();
    	} else if ( key.equals("41:0-50-0")) {
    		list = buildFiftyFiveSevenLayout();
    	} else if ( key.equals("40:60-60-0")) {
    		// The 60-tile range serves 40:60-60-0, 44:60-60-0 and 44:40-40-0 here, and further
    		// down 41:60-60-0, 33:60-60-0, 53:60-60-0 and 45:60-60-0.
    		list = buildSixtyRangeLayout();     		
    	} else if ( key.equals("44:60-60-0")) {
    		list = buildSixtyRangeLayout(); 
    	} else if ( key.equals("44:40-40-0")) {
    		list = buildSixtyRangeLayout();    		
    	} else if ( key.equals("15:14-14-0")) {
    		list = buildFourteenLayout(); 
    	} else if ( key.equals("21:25-25-0")) {
    		list = buildTwentyFiveLayout();  
    	} else if ( key.equals("21:25-24-0")) {
    		list = buildTwentyFourPlusLayout();  
    	} else if ( key.equals("39:40-40-0")) {
    		list = buildFortyGridLayout();     		  		
    	} else if ( key.equals("15:29-29-0")) {
    		list = buildTwentyNineLayout();  		
    	} else if ( key.equals("16:70-70-0")) {
    		list = buildSeventyRangeLayoutB();    		
    	} else if ( key.equals("45:50-50-0")) {
    		list = buildFiftyFiveRangeLayout();
    	} else if ( key.equals("15:70-70-0")) {
    		list = buildSeventyRangeLayout();
    	} else if ( key.equals("41:50-50-0")) {
    		list = buildFiftyOneLayout();
    	} else if ( key.equals("46:64-64-0")) {
    		list = buildSixtyFourLayout();
    	} else if ( key.equals("41:55-55-0")) {
    		list = buildFiftyFiveLayout();
    	} else if ( key.equals("40:50-50-0")) {
    		list = buildFortyLayout();
    	} else if ( key.equals("42:100-100-0")) {
    		list = buildHundredLayout();
    	} else if ( key.equals("43:48-48-0")) {
    		list = buildEightGridLayoutD();     		
    	} else if ( key.equals("41:60-60-0")) {
    		list = buildSixtyRangeLayout();
    	} else if ( key.equals("33:60-60-0")) {
    		list = buildSixtyRangeLayout();
    	} else if ( key.equals("53:60-60-0")) {
    		list = buildSixtyRangeLayout(); 
    	} else if ( key.equals("45:60-60-0")) {
    		list = buildSixtyRangeLayout();    		
    	} else if ( key.equals("29:54-54-0")) {
    		list = buildBandsLayoutA();
    	} else if ( key.equals("29:58-58-0")) {
    		list = buildBandsLayoutB();
    	} else if ( key.equals("38:48-48-0")) {
    		list = buildSparseLayout();
    	} else if ( key.equals("40:51-51-0")) {
    		list = buildCornerLayout();   		    		
    	} else if ( key.equals("43:44-44-0")) {
    		list = buildSparseGridB();
    	} else if ( key.equals("42:50-50-0")) {
    		list = buildTenLayout();
    	} else if ( key.equals("48:45-45-0")) {
    		list = buildTenBandLayout();
    	} else if ( key.equals("48:55-55-0")) {
    		list = buildThirtyLayout();
    	} else if ( key.equals("54:48-48-0")) {
    		list = buildEightGridLayoutC();       		
    	} else if ( key.equals("4:18-18-0")) {
    		list = buildSeventeenLayout();
    	} else if ( key.equals("10:1-1-0")) {
    		list = buildSingleLayout();
    	} else if ( key.equals("43:40-40-0")) {
    		list = buildSparseGridA();     		
    	} else if ( key.equals("48:40-40-0")) {
    		list = buildEightGridLayout(); 
    	} else if ( key.equals("51:48-48-0")) {
    		list = buildEightLayoutB();  		   		   
    	} else if ( key.equals("41:50-50-A")) {
    		list = buildBandLayoutB();
    	} else if ( key.equals("41:50-50-B")) {
    		list = buildSplitLayout();
    	} else if ( key.equals("41:55-55-A")) {
    		list = buildMixedLayout();
    	} else if ( key.equals("41:55-55-B")) {
    		list = buildLowerLayout();   
    	} else if ( key.equals("4:27-27-0")) {
    		list = buildTwentySevenGridLayout();
    	} else if ( key.equals("39:48-48-0")) {
    		list = buildFullLayout58();
    	} else if ( key.equals("29:50-50-A")) {
    		list = buildBandLayout();
    	} else if ( key.equals("29:50-50-B")) {
    		list = buildOddLayout();
    	} else if ( key.equals("29:45-45-A")) {
    		list = buildRangedLayout();
    	} else if ( key.equals("29:50-50-C")) {
    		list = buildFiftyLayout();
    	} else if ( key.equals("41:50-50-C")) {
    		list = buildFiftyLayout();
    	} else if ( key.equals("41:50-50-D")) {
    		list = buildUpperLayout(); 
    	} else if ( key.equals("29:27-27-0")) {
    		list = buildTwentySevenLayout();
    	} else if ( key.equals("29:38-38-0")) {
    		list = buildThirtyEightLayout();
    	} else if ( key.equals("56:45-45-0")) {
    		list = buildFortyFiveLayout();
    	} else if ( key.equals("44:42-42-0")) {
    		list = buildSixRowLayout();    		
    	} else if ( key.equals("44:42-42-0")) {
    		list = buildSixtyRangeLayout();    		
    	} else if ( key.equals("21:24-24-0")) {
    		list = buildTwentyFourLayoutD();
    	} else if ( key.equals("4:34-34-0")) {
    		list = buildThirtyFourLayout();
		}
    	// Each builder creates new Tile objects, so changing a returned tile, for example through
    	// setOrder, does not affect what later calls return.
    	return list;
    }    
}
