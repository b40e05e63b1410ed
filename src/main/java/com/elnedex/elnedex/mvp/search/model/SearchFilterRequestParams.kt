/*
 * Holds eighteen nullable string lists of search filter selections plus an optional keyword
 * string, and carries them across Android Parcel boundaries. The secondary constructor and
 * writeToParcel must handle the fields in the same order, and CREATOR's createFromParcel delegates
 * to that constructor to rebuild an instance. Equality and hashing look only at each list's first
 * entry and the keywords, so instances that differ in later list entries still count as equal.
 */
package com.elnedex.elnedex.mvp.search.model

import android.os.Parcel
import android.os.Parcelable

/**
 * All properties are mutable vars. Reassigning or mutating a list's first entry changes hashCode,
 * so an instance already used as a HashMap key or HashSet element will no longer be found under
 * its new hash.
 */
data class SearchFilterRequestParams(
        var categoryList: List<String>? = null,
        var clothLengthList: List<String>? = null,
        var collarList: List<String>? = null,
        var colorList: List<String>? = null,

        var contourList: List<String>? = null,
        var decorateList: List<String>? = null,
        var fabricList: List<String>? = null,
        var knitList: List<String>? = null,

        var pantsLengthList: List<String>? = null,
        var patternList: List<String>? = null,
        var seasonList: List<String>? = null,
        var skirtLengthList: List<String>? = null,

        var sleeveLengthList: List<String>? = null,
        var sleeveTypeList: List<String>? = null,
        var tailorList: List<String>? = null,
        var tailoringList: List<String>? = null,

        var technologyList: List<String>? = null,
        var textureList: List<String>? = null,

        var keyWords: String? = null
) : Parcelable {
    /**
     * Reads the eighteen lists and then the keywords in exactly the order writeToParcel wrote
     * them. createStringArrayList returns null for a list written as null, so null fields survive
     * the round trip as null rather than becoming empty lists.
     */
    constructor(parcel: Parcel) : this(
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.readString()) {
    }

    /**
     * The flags are ignored. Any field added to the class must be written here and read in the
     * constructor at the same position, or every later field is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(categoryList)
        parcel.writeStringList(clothLengthList)
        parcel.writeStringList(collarList)
        parcel.writeStringList(colorList)
        parcel.writeStringList(contourList)
        parcel.writeStringList(decorateList)
        parcel.writeStringList(fabricList)
        parcel.writeStringList(knitList)
        parcel.writeStringList(pantsLengthList)
        parcel.writeStringList(patternList)
        parcel.writeStringList(seasonList)
        parcel.writeStringList(skirtLengthList)
        parcel.writeStringList(sleeveLengthList)
        parcel.writeStringList(sleeveTypeList)
        parcel.writeStringList(tailorList)
        parcel.writeStringList(tailoringList)
        parcel.writeStringList(technologyList)
        parcel.writeStringList(textureList)
        parcel.writeString(keyWords)
    }

    /**
     * Returns 0 because the parcel holds only strings and lists, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Filter lists are compared by their first entry only (missing counts as ""), plus the keywords.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes rejects null and any other type, and it also rejects
        // subclasses.
        if (javaClass != other?.javaClass) return false

        other as SearchFilterRequestParams

        // Each check maps a null list or an empty list to the same fallback before comparing. For
        // example, categoryList ["a","b"] equals ["a"], and a null categoryList equals
        // emptyList().
        if ((categoryList?.getOrNull(0) ?: "") != (other.categoryList?.getOrNull(0)
                        ?: "")) return false
        if ((clothLengthList?.getOrNull(0)
                        ?: "") != (other.clothLengthList?.getOrNull(0) ?: "")) return false
        if ((collarList?.getOrNull(0) ?: "") != (other.collarList?.getOrNull(0) ?: "")) return false
        if ((colorList?.getOrNull(0) ?: "") != (other.colorList?.getOrNull(0) ?: "")) return false
        if ((contourList?.getOrNull(0) ?: "") != (other.contourList?.getOrNull(0) ?: "")) return false
        if ((decorateList?.getOrNull(0)
                        ?: "") != (other.decorateList?.getOrNull(0) ?: "")) return false
        if ((fabricList?.getOrNull(0) ?: "") != (other.fabricList?.getOrNull(0) ?: "")) return false
        if ((knitList?.getOrNull(0) ?: "") != (other.knitList?.getOrNull(0) ?: "")) return false
        if ((pantsLengthList?.getOrNull(0)
                        ?: "") != (other.pantsLengthList?.getOrNull(0) ?: "")) return false
        if ((patternList?.getOrNull(0)
                        ?: "") != (other.patternList?.getOrNull(0) ?: "")) return false
        if ((seasonList?.getOrNull(0) ?: "") != (other.seasonList?.getOrNull(0) ?: "")) return false
        if ((skirtLengthList?.getOrNull(0)
                        ?: "") != (other.skirtLengthList?.getOrNull(0) ?: "")) return false
        if ((sleeveLengthList?.getOrNull(0)
                        ?: "") != (other.sleeveLengthList?.getOrNull(0) ?: "")) return false
        if ((sleeveTypeList?.getOrNull(0)
                        ?: "") != (other.sleeveTypeList?.getOrNull(0) ?: "")) return false
        if ((tailorList?.getOrNull(0) ?: "") != (other.tailorList?.getOrNull(0) ?: "")) return false
        if ((tailoringList?.getOrNull(0)
                        ?: "") != (other.tailoringList?.getOrNull(0) ?: "")) return false
        if ((technologyList?.getOrNull(0)
                        ?: "") != (other.technologyList?.getOrNull(0) ?: "")) return false
        if ((textureList?.getOrNull(0)
                        ?: "") != (other.textureList?.getOrNull(0) ?: "")) return false
        // Keywords are compared whole and without a fallback, so a null keyWords matches only
        // another null.
        if (keyWords != other.keyWords) return false

        return true
    }

    /**
     * Uses the same first-entry-or-fallback values as equals, so instances that equal each other
     * also produce equal hashes. Each step multiplies the running result by 31 before adding the
     * next field, which makes the order of fields matter.
     */
    override fun hashCode(): Int {
        var result = (categoryList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (clothLengthList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (collarList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (colorList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (contourList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (decorateList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (fabricList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (knitList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (pantsLengthList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (patternList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (seasonList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (skirtLengthList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (sleeveLengthList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (sleeveTypeList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (tailorList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (tailoringList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (technologyList?.getOrNull(0) ?: "").hashCode()
        result = 31 * result + (textureList?.getOrNull(0) ?: "").hashCode()
        // A null keyWords contributes 0 to the hash.
        result = 31 * result + (keyWords?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every list in full, so two instances that equals treats as equal can still produce
     * different strings.
     */
    override fun toString(): String {
        return "SearchFilterRequestParams(categoryList=$categoryList, clothLengthList=$clothLengthList, collarList=$collarList, colorList=$colorList, contourList=$contourList, decorateList=$decorateList, fabricList=$fabricList, knitList=$knitList, pantsLengthList=$pantsLengthList, patternList=$patternList, seasonList=$seasonList, skirtLengthList=$skirtLengthList, sleeveLengthList=$sleeveLengthList, sleeveTypeList=$sleeveTypeList, tailorList=$tailorList, tailoringList=$tailoringList, technologyList=$technologyList, textureList=$textureList, keyWords=$keyWords)"
    }


    /**
     * The Parcelable contract needs a static CREATOR field. Naming the companion object CREATOR
     * provides that field, which the framework uses to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SearchFilterRequestParams> {
        override fun createFromParcel(parcel: Parcel): SearchFilterRequestParams {
            return SearchFilterRequestParams(parcel)
        }

        /**
         * Parcel calls this when reading typed arrays. It returns an array of the requested size
         * with every slot null, ready to be filled.
         */
        override fun newArray(size: Int): Array<SearchFilterRequestParams?> {
            return arrayOfNulls(size)
        }
    }

}
