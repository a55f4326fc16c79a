<?xml version="1.0" encoding="UTF-8"?>
<!--
  Turns the result table of the guide search page (as SmartAssFeedProvider cuts it out) into the
  RSS shape the news panel reads: one item for each row that links a guide (Guide.gif), with the
  guide's name, link, date and description.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

    <xsl:output method="xml" encoding="UTF-8"/>

    <xsl:template match="/">
        <rss version="2.0">
            <channel>
                <title>Guider</title>
                <xsl:for-each select="//tr[.//img[contains(@src, 'Guide.gif')]]">
                    <item>
                        <title><xsl:value-of select="normalize-space(td[@class='titel'])"/></title>
                        <link><xsl:value-of select="normalize-space(.//a[img[contains(@src, 'Guide.gif')]]/@href)"/></link>
                        <pubDate><xsl:value-of select="normalize-space(td[@class='datum'])"/></pubDate>
                        <description><xsl:value-of select="normalize-space(td[@class='beskrivning'])"/></description>
                    </item>
                </xsl:for-each>
            </channel>
        </rss>
    </xsl:template>

</xsl:stylesheet>
