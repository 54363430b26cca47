<?xml version="1.0" encoding="UTF-8"?>
<!--
  Input: log.xml. Parameter id: the version id the user has already seen.
  Output: the same log holding only the versions with an id greater than id (the short log that
  userlog.xslt turns into the news page).
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8" indent="yes"/>
	<xsl:param name="id" select="0"/>
	<xsl:template match="/log">
		<log>
			<xsl:copy-of select="version[number(@id) &gt; number($id)]"/>
		</log>
	</xsl:template>
</xsl:stylesheet>
