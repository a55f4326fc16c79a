<?xml version="1.0" encoding="UTF-8"?>
<!-- The electronic VAT return (eSKDUpload, version 3.0) from the VAT report: input
     report@organisation-name, organisation-number, first-period, last-period (yyyyMM) with one
     fieldNN@balance per box of the return (whole kronor). Boxes are written in the order the DTD
     gives; an empty or zero box is left out, except box 49 (VAT to pay or get back). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="ISO-8859-1"/>

  <xsl:template match="/report">
    <eSKDUpload Version="3.0">
      <OrgNr><xsl:value-of select="@organisation-number"/></OrgNr>
      <Moms>
        <Period><xsl:value-of select="@last-period"/></Period>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field05"/>
          <xsl:with-param name="element" select="'ForsMomsEjAnnan'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field06"/>
          <xsl:with-param name="element" select="'UttagMoms'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field07"/>
          <xsl:with-param name="element" select="'UlagMargbesk'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field08"/>
          <xsl:with-param name="element" select="'HyrinkomstFriv'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field20"/>
          <xsl:with-param name="element" select="'InkopVaruAnnatEg'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field21"/>
          <xsl:with-param name="element" select="'InkopTjanstAnnatEg'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field22"/>
          <xsl:with-param name="element" select="'InkopTjanstUtomEg'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field23"/>
          <xsl:with-param name="element" select="'InkopVaruSverige'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field24"/>
          <xsl:with-param name="element" select="'InkopTjanstSverige'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field50"/>
          <xsl:with-param name="element" select="'MomsUlagImport'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field35"/>
          <xsl:with-param name="element" select="'ForsVaruAnnatEg'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field36"/>
          <xsl:with-param name="element" select="'ForsVaruUtomEg'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field37"/>
          <xsl:with-param name="element" select="'InkopVaruMellan3p'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field38"/>
          <xsl:with-param name="element" select="'ForsVaruMellan3p'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field39"/>
          <xsl:with-param name="element" select="'ForsTjSkskAnnatEg'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field40"/>
          <xsl:with-param name="element" select="'ForsTjOvrUtomEg'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field41"/>
          <xsl:with-param name="element" select="'ForsKopareSkskSverige'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field42"/>
          <xsl:with-param name="element" select="'ForsOvrigt'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field10"/>
          <xsl:with-param name="element" select="'MomsUtgHog'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field11"/>
          <xsl:with-param name="element" select="'MomsUtgMedel'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field12"/>
          <xsl:with-param name="element" select="'MomsUtgLag'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field30"/>
          <xsl:with-param name="element" select="'MomsInkopUtgHog'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field31"/>
          <xsl:with-param name="element" select="'MomsInkopUtgMedel'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field32"/>
          <xsl:with-param name="element" select="'MomsInkopUtgLag'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field60"/>
          <xsl:with-param name="element" select="'MomsImportUtgHog'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field61"/>
          <xsl:with-param name="element" select="'MomsImportUtgMedel'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field62"/>
          <xsl:with-param name="element" select="'MomsImportUtgLag'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field48"/>
          <xsl:with-param name="element" select="'MomsIngAvdr'"/>
        </xsl:call-template>
        <xsl:call-template name="box">
          <xsl:with-param name="field" select="field49"/>
          <xsl:with-param name="element" select="'MomsBetala'"/>
        </xsl:call-template>
      </Moms>
    </eSKDUpload>
  </xsl:template>

  <xsl:template name="box">
    <xsl:param name="field"/>
    <xsl:param name="element"/>
    <xsl:if test="$field and string($field/@balance) != '' and (number($field/@balance) != 0 or $element = 'MomsBetala')">
      <xsl:element name="{$element}">
        <xsl:value-of select="format-number(number($field/@balance), '0')"/>
      </xsl:element>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
