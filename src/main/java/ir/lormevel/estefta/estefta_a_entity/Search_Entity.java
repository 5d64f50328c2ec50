/*
 * Plain public-field holder pairing one searchable record's titles and texts with the search text
 * and search type used.
 */
package ir.lormevel.estefta.estefta_a_entity;

public class Search_Entity  {

    public int R_Item2ID;
    public int M_MetaDataID;
    public String C_Title;
    public String M_Title;
    public String M_Question;
    public String M_Pav;
    public String M_Tafsir;
    public String M_UniqueTitle;
    public String searchText;
    public int searchType;
    public String M_Tafsir_Compelete;
}
