/*
 * Lists the manual pages as constants, each holding the id that names its help page. findById maps
 * an id string back to its constant. The help displayer uses that lookup to decide whether an id
 * is known and falls back to defaultHelp when it is not.
 */
package se.calrelix.venus.support.manual;

public enum ManualItem {
    
    about("about"),
    /**
     * Fallback page used whenever a requested help id is missing or matches no constant.
     */
    defaultHelp("12"),
    Anteckningar("anteckningar"),
    /**
     * Most ids are the constant name lower-cased, with å, ä and ö written as a, a and o and
     * underscores kept.
     */
    Användare("anvandare"),
    Avinstallera_BL_Ekonomi("avinstallera_bl_ekonomi"),
    Avsluta_räkenskapsår("avsluta_rakenskapsar"),
    BLe_Online("ble_online"),
    Bokslutsperioden("bokslutsperioden"),
    BOX("box"),
    Ej_sparat_Licensnummer("ej_sparat_licensnummer"),
    eSKD("eskd"),
    Exportera_SIEfil("exportera_siefil"),
    Fakturamall("fakturamall"),
    Fel_vid_SIEimport("fel_vid_sieimport"),
    Filmade_Guider("filmade_guider"),
    Flera_användare("flera_anvandare"),
    Glömt_användarnamn_och_eller_lösenord("glomt_anvandarnamn_och_eller_losenord"),
    Hantera_räkenskapsår("hantera_rakenskapsar"),
    Importera_organisation_via_SIEfil("importera_organisation_via_siefil"),
    Importera_räkenskapsår_via_SIEfil("importera_rakenskapsar_via_siefil"),
    Importera_SIEfil("importera_siefil"),
    Ingående_balans("ingaende_balans"),
    Installera_BL_Ekonomi("installera_bl_ekonomi"),
    /**
     * This constant has an empty id, so findById("") returns it, though the help displayer treats
     * an empty id as missing before looking it up.
     */
    Konton(""),
    Konton_vid_import("konton_vid_import"),
    Kontrollera_Serverkontakt("kontrollera_serverkontakt"),
    license("license"),
    Licens("licens"),
    Mapp_för_säkerhetskopiering("mapp_for_sakerhetskopiering"),
    Menyrad("menyrad"),
    Min_eBokhylla("min_ebokhylla"),
    Momsrapport("momsrapport"),
    Momstransaktionskontroll("momstransaktionskontroll"),
    Momsverktyget("momsverktyget"),
    Momsöverföring("momsoverforing"),
    Ogiltig_licensnyckel("ogiltig_licensnyckel"),
    Om_BL_Ekonomi("om_bl_ekonomi"),
    Registrering_av_ingående_balans("registrering_av_ingaende_balans"),
    Räkenskapsår("rakenskapsar"),
    Skapa_nytt_räkenskapsår("skapa_nytt_rakenskapsar"),
    Skapa_organisation("skapa_organisation"),
    Skattedeklaration("skattedeklaration"),
    Snabbkommandon("snabbkommandon"),
    Support("support"),
    Systemlogg("systemlogg"),
    Säkerhetskopiering("sakerhetskopiering"),
    Sök("sok"),
    Ta_bort_organisation("ta_bort_organisation"),
    Töm_filtrering("tom_filtrering"),
    Utskrifter("utskrifter"),
    Verifikationer("verifikationer"),
    Verifikationsregistrering_med_konteringsguide("verifikationsregistrering_med_konteringsguide"),
    Verifikationsregistrering("verifikationsregistrering"),
    Verifikation("verifikation"),
    Verktygsrad("verktygsrad"),
    Vänster_och_högermarginalerna("vanster_och_hogermarginalerna"),
    Återställa_säkerhetskopia("aterstalla_sakerhetskopia"),
    Öppna_organisation("oppna_organisation"),
    Översikt("oversikt");

    
    //FIELDS *********************************

    private String id;


    //CONSTRUCTORS ***************************

    private ManualItem(String id) {

        this.id = id;
    }


    //PUBLIC METHODS *************************

    public String getId() {return this.id;}

    public static ManualItem findById(String id) {

        // Linear scan in declaration order; the first constant whose id equals the argument
        // exactly, with case counted, is returned.
        for (ManualItem manualItem : ManualItem.values()) {
            if (id != null && id.equals(manualItem.getId())) {
                return manualItem;
            }
        }
        // Reached for a null id, which never matches, or when no constant has the id; callers must
        // handle null.
        return null;
    }
}
