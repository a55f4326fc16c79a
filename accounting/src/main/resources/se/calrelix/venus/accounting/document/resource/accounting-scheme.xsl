<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the filled accounting scheme (result > node > field > account@accumulated-balance) into
     report rows: report > report-node, one per heading and one per field, in order. A field's
     amount is the sum of its accounts, without sign; a field with an income and a cost code gets
     the income code for a positive sum and the cost code for a negative one. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:template match="/result">
    <report company-name="{@company-name}" label="{@label}" description="{@description}"
            report-date="{@report-date}" form="{@form}">
      <xsl:apply-templates select="node"/>
    </report>
  </xsl:template>

  <xsl:template match="node">
    <report-node type="heading" level="{count(ancestor::node)}" label="{@label}" field="" code="" amount=""/>
    <xsl:apply-templates select="node | field"/>
  </xsl:template>

  <xsl:template match="field">
    <xsl:variable name="sum" select="sum(account/@accumulated-balance)"/>
    <report-node type="field" level="{count(ancestor::node)}" label="{@description}" field="{@field}">
      <xsl:attribute name="code">
        <xsl:choose>
          <xsl:when test="@code"><xsl:value-of select="@code"/></xsl:when>
          <xsl:when test="$sum &lt; 0"><xsl:value-of select="@cost-code"/></xsl:when>
          <xsl:otherwise><xsl:value-of select="@income-code"/></xsl:otherwise>
        </xsl:choose>
      </xsl:attribute>
      <xsl:attribute name="amount">
        <xsl:value-of select="translate(format-number($sum, '0'), '-', '')"/>
      </xsl:attribute>
    </report-node>
  </xsl:template>
</xsl:stylesheet>
