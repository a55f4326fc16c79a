/*
 * Fills the map once, in the constructor, and adds no behaviour beyond HashMap. Each key is
 * "se.calrelix.venus.accounting." or "se.calrelix.venus.base." followed by a topic, and its value
 * is that topic exactly as written after the prefix. The only exception is the empty key, which
 * holds the default help's id. The constructor puts that entry first, then the accounting group,
 * then the base group. Callers can still put or remove entries afterwards, like any HashMap.
 */
package se.calrelix.venus.support.manual;

import java.util.HashMap;

/**
 * Maps help keys, made of a module package prefix plus a topic name, to help topic strings. As
 * with any HashMap, a repeated key keeps only the last value put.
 */
public class ManualPathMap extends HashMap<String, String>
{
    //CONSTRUCTOR ****************************
    
    public ManualPathMap()
    {
        // The empty key maps to the default help's id, whereas every other entry holds a name
        // spelled like a ManualItem constant.
        this.put( "", ManualItem.defaultHelp.getId());
        // The accounting and base keys use different prefixes, so neither group overwrites the
        // other and the call order does not matter.
        this.putAccountingContent();
        // Once this call returns, the map holds 65 entries: the empty key, 20 accounting keys and
        // 44 base keys. The three groups share no key, so nothing is overwritten.
        this.putBaseContent();
    }
    
    
    //PRIVATE METHODS ************************
    
    private void putAccountingContent()
    {
        // Values are spelled like ManualItem constant names (e.g. "Skapa_organisation"), not like
        // the lowercase ids ("skapa_organisation"), so ManualItem.findById does not match them as
        // they stand. Name lookups are case-sensitive.
        this.put( "se.calrelix.venus.accounting.Skapa_organisation", "Skapa_organisation");
        // Keys with letters such as Ö match only when the lookup string has the same characters,
        // because String equality compares chars. A decomposed Ö, written as O plus a combining
        // mark, would not find this entry.
        this.put( "se.calrelix.venus.accounting.Öppna_organisation", "Öppna_organisation");
        this.put( "se.calrelix.venus.accounting.Importera_organisation_via_SIEfil", "Importera_organisation_via_SIEfil");
        this.put( "se.calrelix.venus.accounting.Skapa_nytt_räkenskapsår", "Skapa_nytt_räkenskapsår");
        this.put( "se.calrelix.venus.accounting.Importera_räkenskapsår_via_SIEfil", "Importera_räkenskapsår_via_SIEfil");
        this.put( "se.calrelix.venus.accounting.Registrering_av_ingående_balans", "Registrering_av_ingående_balans");
        // Verifikationer here and Verifikation under the base prefix are different topics with
        // different values. A lookup that uses the wrong prefix gets null rather than the nearby
        // topic.
        this.put( "se.calrelix.venus.accounting.Verifikationer", "Verifikationer");
        this.put( "se.calrelix.venus.accounting.Verifikationsregistrering", "Verifikationsregistrering");
        this.put( "se.calrelix.venus.accounting.Verifikationsregistrering_med_konteringsguide", "Verifikationsregistrering_med_konteringsguide");
        this.put( "se.calrelix.venus.accounting.Töm_filtrering", "Töm_filtrering");
        this.put( "se.calrelix.venus.accounting.Konton", "Konton");
        this.put( "se.calrelix.venus.accounting.Momsverktyget", "Momsverktyget");
        this.put( "se.calrelix.venus.accounting.Momsrapport", "Momsrapport");
        this.put( "se.calrelix.venus.accounting.Skattedeklaration", "Skattedeklaration");
        this.put( "se.calrelix.venus.accounting.Momstransaktionskontroll", "Momstransaktionskontroll");
        this.put( "se.calrelix.venus.accounting.Momsöverföring", "Momsöverföring");
        // eSKD is the only topic in the accounting group that starts with a lowercase letter.
        // Because lookups are exact, a caller must build the key with that same spelling.
        this.put( "se.calrelix.venus.accounting.eSKD", "eSKD");
        this.put( "se.calrelix.venus.accounting.Utskrifter", "Utskrifter");
        this.put( "se.calrelix.venus.accounting.Översikt", "Översikt");
        // This is the last of the 20 accounting entries. Ingående_balans is a separate key from
        // Registrering_av_ingående_balans above, so each topic needs its own exact string.
        this.put( "se.calrelix.venus.accounting.Ingående_balans", "Ingående_balans");
    }
    
    /**
     * Several topics, such as Skapa_organisation and Töm_filtrering, appear under both prefixes
     * and map to the same value in each.
     */
    private void putBaseContent()
    {
        // The lowercase about and license entries sit beside capitalised ones such as Licens. All
        // are distinct keys, so each keeps its own value.
        this.put( "se.calrelix.venus.base.about", "about");
        this.put( "se.calrelix.venus.base.license", "license");
        this.put( "se.calrelix.venus.base.Om_BL_Ekonomi", "Om_BL_Ekonomi");
        this.put( "se.calrelix.venus.base.Licens", "Licens");
        this.put( "se.calrelix.venus.base.Användare", "Användare");
        this.put( "se.calrelix.venus.base.Flera_användare", "Flera_användare");
        this.put( "se.calrelix.venus.base.Skapa_organisation", "Skapa_organisation");
        this.put( "se.calrelix.venus.base.Skapa_nytt_räkenskapsår", "Skapa_nytt_räkenskapsår");
        this.put( "se.calrelix.venus.base.Menyrad", "Menyrad");
        this.put( "se.calrelix.venus.base.Verktygsrad", "Verktygsrad");
        this.put( "se.calrelix.venus.base.Snabbkommandon", "Snabbkommandon");
        this.put( "se.calrelix.venus.base.Sök", "Sök");
        this.put( "se.calrelix.venus.base.Räkenskapsår", "Räkenskapsår");
        this.put( "se.calrelix.venus.base.Hantera_räkenskapsår", "Hantera_räkenskapsår");
        this.put( "se.calrelix.venus.base.Verifikation", "Verifikation");
        this.put( "se.calrelix.venus.base.Vänster_och_högermarginalerna", "Vänster_och_högermarginalerna");
        // Installera_BL_Ekonomi and Avinstallera_BL_Ekonomi below differ only by a prefix on the
        // topic. Exact matching keeps the two apart.
        this.put( "se.calrelix.venus.base.Installera_BL_Ekonomi", "Installera_BL_Ekonomi");
        this.put( "se.calrelix.venus.base.Anteckningar", "Anteckningar");
        this.put( "se.calrelix.venus.base.BLe_Online", "BLe_Online");
        this.put( "se.calrelix.venus.base.Min_eBokhylla", "Min_eBokhylla");
        this.put( "se.calrelix.venus.base.Öppna_organisation", "Öppna_organisation");
        this.put( "se.calrelix.venus.base.Ta_bort_organisation", "Ta_bort_organisation");
        this.put( "se.calrelix.venus.base.Bokslutsperioden", "Bokslutsperioden");
        this.put( "se.calrelix.venus.base.Avsluta_räkenskapsår", "Avsluta_räkenskapsår");
        this.put( "se.calrelix.venus.base.Importera_SIEfil", "Importera_SIEfil");
        this.put( "se.calrelix.venus.base.Importera_organisation_via_SIEfil", "Importera_organisation_via_SIEfil");
        this.put( "se.calrelix.venus.base.Importera_räkenskapsår_via_SIEfil", "Importera_räkenskapsår_via_SIEfil");
        // BOX is stored all in capitals. A key built with any other casing returns null from get.
        this.put( "se.calrelix.venus.base.BOX", "BOX");
        this.put( "se.calrelix.venus.base.Konton_vid_import", "Konton_vid_import");
        this.put( "se.calrelix.venus.base.Exportera_SIEfil", "Exportera_SIEfil");
        this.put( "se.calrelix.venus.base.Support", "Support");
        this.put( "se.calrelix.venus.base.Filmade_Guider", "Filmade_Guider");
        this.put( "se.calrelix.venus.base.Ej_sparat_Licensnummer", "Ej_sparat_Licensnummer");
        this.put( "se.calrelix.venus.base.Ogiltig_licensnyckel", "Ogiltig_licensnyckel");
        this.put( "se.calrelix.venus.base.Glömt_användarnamn_och_eller_lösenord", "Glömt_användarnamn_och_eller_lösenord");
        this.put( "se.calrelix.venus.base.Kontrollera_Serverkontakt", "Kontrollera_Serverkontakt");
        this.put( "se.calrelix.venus.base.Avinstallera_BL_Ekonomi", "Avinstallera_BL_Ekonomi");
        // Töm_filtrering is also put under the accounting prefix. Because the prefixes differ, the
        // two entries are separate keys that happen to hold the same value.
        this.put( "se.calrelix.venus.base.Töm_filtrering", "Töm_filtrering");
        this.put( "se.calrelix.venus.base.Fel_vid_SIEimport", "Fel_vid_SIEimport");
        this.put( "se.calrelix.venus.base.Systemlogg", "Systemlogg");
        this.put( "se.calrelix.venus.base.Fakturamall", "Fakturamall");
        this.put( "se.calrelix.venus.base.Säkerhetskopiering", "Säkerhetskopiering");
        this.put( "se.calrelix.venus.base.Återställa_säkerhetskopia", "Återställa_säkerhetskopia");
        // This is the last of the 44 base entries. Adding a topic means one more put with the
        // matching prefix, and repeating a key here would overwrite the earlier value.
        this.put( "se.calrelix.venus.base.Mapp_för_säkerhetskopiering", "Mapp_för_säkerhetskopiering");
    }
}
