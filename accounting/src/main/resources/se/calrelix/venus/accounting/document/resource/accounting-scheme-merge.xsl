<?xml version="1.0" encoding="UTF-8"?>
<!-- Merges a tax return form with the accounting scheme. Input: result > form (node > field >
     accounts / excluded-accounts) and accounting-scheme (part@label). Output: scheme@description
     with the form's nodes named by the scheme's parts, fields and accounts copied. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:template match="/result">
    <scheme>
      <xsl:attribute name="description">
        <xsl:choose>
          <xsl:when test="form/@description"><xsl:value-of select="form/@description"/></xsl:when>
          <xsl:otherwise><xsl:value-of select="accounting-scheme/@description"/></xsl:otherwise>
        </xsl:choose>
      </xsl:attribute>
      <xsl:for-each select="accounting-scheme/part">
        <xsl:variable name="label" select="@label"/>
        <xsl:apply-templates select="/result/form/node[@label = $label]"/>
      </xsl:for-each>
    </scheme>
  </xsl:template>

  <xsl:template match="node | field | accounts | excluded-accounts">
    <xsl:copy>
      <xsl:copy-of select="@*"/>
      <xsl:apply-templates select="node | field | accounts | excluded-accounts"/>
    </xsl:copy>
  </xsl:template>
</xsl:stylesheet>
