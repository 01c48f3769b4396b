<?xml version="1.0" encoding="UTF-8"?>
<!-- Page of a configurator section (test site) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/Oggetto">
    <html><body>
      <h1 id="{@Codice}"><xsl:value-of select="@Testo"/></h1>
      <p><xsl:value-of select="WebOption/@InitMessage"/></p>
      <xsl:for-each select="Oggetto">
        <p><xsl:value-of select="@Testo"/>: <xsl:value-of select="@Risposta"/></p>
      </xsl:for-each>
    </body></html>
  </xsl:template>
</xsl:stylesheet>
